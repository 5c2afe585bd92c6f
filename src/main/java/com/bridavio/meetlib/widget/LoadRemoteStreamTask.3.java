/*
 * Starts loading one remote stream into a TextureVideoRender. run marks the render as applying,
 * then either asks VideoSubscribeUtil to subscribe the stream for the render's view id with the
 * chosen profile, or reports failure at once when the renderer or stream is null. The subscribe
 * call gets a SubscribeCallback holding this task. SubscribeCallback, SuccessRunnable and
 * FailureRunnable all reach the render, stream and listener through these fields.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class LoadRemoteStreamTask implements Runnable{
        final RemoteStream remoteStream;
        final VideoContants.RemoteVideoProfileType tempType;
        final TextureVideoRender render;
        final MeetActionCallBack meetActionCallBack;
        LoadRemoteStreamTask(TextureVideoRender render,RemoteStream remoteStream,VideoContants.RemoteVideoProfileType tempType,MeetActionCallBack meetActionCallBack){
            this.render = render;
            this.remoteStream = remoteStream;
            this.tempType = tempType;
            this.meetActionCallBack = meetActionCallBack;
        }
        @Override
        public void run() {
            try {
                // The start log has its own try/catch because remoteStream may still be null here,
                // and id() on null would throw before the null check below.
                LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流：" + remoteStream.id() + "---画布id:" + render.videoRenderViewId + "-------------"+(tempType==null?"":"当前指定的分辨率："+tempType.height));
            }catch (Exception e){
                e.printStackTrace();
            }
            // isApplying is cleared later by SuccessRunnable or FailureRunnable, or by the failure
            // branch below.
            render.isApplying = true;
            render.isShowRemoteStreamVideo = false;
            // A null tempType is passed through unchanged; the log above only prints a height when
            // one is given.
            if(render.fullRenderer!=null&& remoteStream !=null) {
                render.currentRemoteVideoProfileType = tempType;
                VideoSubscribeUtil.getInstance().
                        subscribeVideoStream(render.videoRenderViewId, remoteStream, tempType,
                                new SubscribeCallback(this));
            }else{
                try {
                    // No subscribe call is made on this path, so failure is reported directly
                    // instead of through SubscribeCallback.
                    render.removeVideoBalckScreenRunnable();
                    render.isApplying = false;
                    meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
                    LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id()+ "---画布id:" + render.videoRenderViewId + "-------------");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
