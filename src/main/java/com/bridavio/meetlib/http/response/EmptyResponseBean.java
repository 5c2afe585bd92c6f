/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.bridavio.meetlib.http.response;

public class EmptyResponseBean {
}
