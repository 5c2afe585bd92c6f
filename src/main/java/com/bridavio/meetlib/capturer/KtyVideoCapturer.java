/*
 * Opens a Camera1 device as a WebRTC capturer that also reports the width, height and fps given at
 * creation. create resolves a device name, returns null if none is found, and otherwise sets the
 * three values the getters later return. An init flag records whether initialize has completed, so
 * that dispose reaches the base dispose only after initialization. captureToTexture drives both
 * device enumeration and the superclass constructor.
 */
package com.bridavio.meetlib.capturer;

import android.content.Context;
import android.text.TextUtils;

import com.bridavio.base.Stream;
import com.bridavio.base.VideoCapturer;

import org.webrtc.Camera1Capturer;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;

public final class KtyVideoCapturer extends Camera1Capturer implements VideoCapturer {
	private int width,height,fps;
	/**
	 * Becomes true only after the base initialize returns; dispose checks it.
	 */
	private boolean hasInit=false;
	private KtyVideoCapturer(String cameraName, boolean captureToTexture, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
		super(cameraName, eventsHandler,captureToTexture);
	}
	public static KtyVideoCapturer create(int width,int height,int fps,boolean captureToTexture, boolean frontCamera,CameraVideoCapturer.CameraEventsHandler eventsHandler)
	{
		String cameraName=getDeviceName(captureToTexture,frontCamera);
		if(!TextUtils.isEmpty(cameraName))
		{
			KtyVideoCapturer capturer=new KtyVideoCapturer(cameraName,captureToTexture,eventsHandler);
			capturer.width=width;
			capturer.height=height;
			capturer.fps=fps;
			return capturer;
		}else {
			return null;
		}

	}
	/**
	 * Prefers the first device facing the requested way, and otherwise the first listed device.
	 * Any exception, such as an empty device list failing at index 0, returns an empty name, and
	 * create then returns null.
	 */
	private static String getDeviceName(boolean captureToTexture, boolean frontCamera)
	{
		try{
			// The same captureToTexture flag configures the enumerator here and the capturer in
			// the constructor.
			CameraEnumerator cameraEnumerator = new Camera1Enumerator(captureToTexture);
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
	public final void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
								 CapturerObserver capturerObserver) {
		super.initialize(surfaceTextureHelper, applicationContext, capturerObserver);
		// Set after the base call, so if the base initialize throws, a later dispose skips the
		// base dispose.
		this.hasInit=true;
	}

	@Override
	public final void dispose() {
		// A capturer that was created but never initialized is disposed as a no-op.
		if(hasInit)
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
