package com.hyphenate.helpdesk.easeui.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the helpdesk UI kit's base screen (com.hyphenate.helpdesk.easeui.ui.BaseActivity).
 */
public class BaseActivity extends FragmentActivity {
}
