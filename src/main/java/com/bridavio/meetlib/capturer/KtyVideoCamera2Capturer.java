/*
 * Opens a Camera2 device as a WebRTC capturer that also reports the width, height and fps
 * requested at creation. create looks up a device through getDeviceName and returns null when none
 * is found. Otherwise it sets the three values, which the getters return unchanged.
 */
package com.bridavio.meetlib.capturer;

import android.content.Context;
import android.text.TextUtils;

import com.bridavio.base.Stream;
import com.bridavio.base.VideoCapturer;

import org.webrtc.Camera2Capturer;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;

public final class KtyVideoCamera2Capturer extends Camera2Capturer implements VideoCapturer {
	private int width,height,fps;
	private KtyVideoCamera2Capturer(Context context, String cameraName, boolean captureToTexture, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
		super(context, cameraName, eventsHandler);
	}

	/**
	 * The size and fps are assigned after construction because the private constructor doesn't
	 * take them. The caller must handle a null result.
	 */
	public static KtyVideoCamera2Capturer create(Context context,int width,int height,int fps,boolean captureToTexture, boolean frontCamera,CameraVideoCapturer.CameraEventsHandler eventsHandler)
	{
		String cameraName=getDeviceName(context,captureToTexture,frontCamera);
		if(!TextUtils.isEmpty(cameraName))
		{
			KtyVideoCamera2Capturer capturer=new KtyVideoCamera2Capturer(context,cameraName,captureToTexture,eventsHandler);
			capturer.width=width;
			capturer.height=height;
			capturer.fps=fps;
			return capturer;
		}else {
			return null;
		}

	}

	/**
	 * Takes the first device facing the requested way and falls back to the first listed device if
	 * none matches. For example, frontCamera=false with devices [front, back] yields back. Any
	 * exception, including an empty list reaching index 0, yields an empty name, which create
	 * turns into null.
	 */
	private static String getDeviceName(Context context,boolean captureToTexture, boolean frontCamera)
	{
		try{
			CameraEnumerator cameraEnumerator = null;
			cameraEnumerator = new Camera2Enumerator(context);
			String[] deviceNames=cameraEnumerator.getDeviceNames();
			String cameraName=null;
			for (String name:deviceNames){
				if(cameraEnumerator.isFrontFacing(name)&&frontCamera)
				{
					cameraName=name;
					break;
				}
				if(cameraEnumerator.isBackFacing(name)&&!frontCamera)
				{
					cameraName=name;
					break;
				}
			}
			if(cameraName==null)
			{
				cameraName=cameraEnumerator.getDeviceNames()[0];
			}
			return cameraName;
		}catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final Stream.StreamSourceInfo.VideoSourceInfo getVideoSource()
	{
		return Stream.StreamSourceInfo.VideoSourceInfo.CAMERA;
	}
	@Override
	public final void switchCamera() {
		// Passes no switch handler to the base switch.
		super.switchCamera(null);
	}
	@Override
	public final int getFps() {
		return fps;
	}
}
