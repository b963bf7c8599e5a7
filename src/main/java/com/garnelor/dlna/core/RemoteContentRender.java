/*
 * Forwards every render operation to DmcClientWraper.sClient for the renderer named by mRenderUdn,
 * always passing 0 as the second argument. The constructor hands this object to DmcClientWraper as
 * its controller client, and DlnaPlayStatusNotify is where pushed status replaces mStatus. Only
 * getPos and seek do local work, converting between seconds and the H:MM:SS time strings exchanged
 * with the client.
 */
package com.garnelor.dlna.core;

import android.util.Log;

import com.garnelor.dlna.service.PositionInfo;
import com.garnelor.dlna.service.RenderStatus;
import com.garnelor.dlna.service.TransportInfo;

public class RemoteContentRender extends ContentRenderBase
								 implements DmcClientWraper.IDmcControllerClient{

	private static final String TAG = "RemoteContentRender";
	
	public RemoteContentRender(String renderUdn) {
		super(renderUdn);
		DmcClientWraper.setControllerClient(this);
	}

	@Override
	public void play(){
		Log.d("devuser","play!");
		DmcClientWraper.sClient.play(mRenderUdn,0, "1");
	}

	@Override
	public void stop(){
		DmcClientWraper.sClient.stop(mRenderUdn,0);
	}

	@Override
	public void pause(){
		DmcClientWraper.sClient.pause(mRenderUdn,0);
	}

	@Override
	public int getPos(){
		// Position is fetched afresh on each call; a missing reply or missing relTime gives 0.
		PositionInfo pi = DmcClientWraper.sClient.getPositionInfo(mRenderUdn,0);
		if(null == pi){
			Log.d("devuser","getPositionInfo (null == positionInfo)================");
			return 0;
		}
		if(null == pi.relTime){
			Log.d("devuser","getPositionInfo (null == positionInfo.relTime)================");
			return 0;
		}

		int curTime = 0;
		// relTime is formatted as H+:MM:SS[.F+], read from the right; fractions of a second are dropped
		if(0 != pi.relTime.length() && !pi.relTime.equals("NOT_IMPLEMENTED")){
			String posTime[] = pi.relTime.trim().split(":");
			for (String part : posTime) {
				// Each field shifts the total by 60 before adding; "01:02:03.500" gives 1, then
				// 62, then 3723, the .5 lost by the int cast. Empty or NOT_IMPLEMENTED gives 0.
				curTime = curTime*60 + (int) Double.parseDouble(part.trim());
			}
		}

		return curTime;
	}

	@Override
	public void seek(int seconds){
		// 3725 seconds gives h=1, m=125/60=2, s=5, formatted "01:02:05" with the REL_TIME unit;
		// hours above 99 print more digits.
		int h = seconds/3600;
		int m = seconds%3600/60;
		int s = seconds%60;
		String time = String.format("%02d:%02d:%02d",h,m,s);
		DmcClientWraper.sClient.seek(mRenderUdn,0,"REL_TIME", time);
	}

	@Override
	public void setDataSource(String path, String metaData){
		Log.d(TAG,"setAVTransportURI:"+path+", metaData="+metaData);
		DmcClientWraper.sClient.setAVTransportURI(mRenderUdn,0,path, metaData);
	}

	@Override
	public String getCurrentTransportActions(){
		return DmcClientWraper.sClient.getCurrentTransportActions(mRenderUdn,0);
	}

	@Override
	public PositionInfo getPositionInfo(){
		return DmcClientWraper.sClient.getPositionInfo(mRenderUdn,0);
	}

	@Override
	public TransportInfo getTransportInfo(){
		return DmcClientWraper.sClient.getTransportInfo(mRenderUdn,0);
	}

	@Override
	public boolean getMute(String channelName){
		return DmcClientWraper.sClient.getMute(mRenderUdn,0,channelName);
	}

	@Override
	public int getVolume(String channelName){
		return DmcClientWraper.sClient.getVolume(mRenderUdn,0,channelName);
	}

	@Override
	public void setMute(String channelName, boolean enable){
		DmcClientWraper.sClient.setMute(mRenderUdn,0,channelName,enable);
	}

	@Override
	public void setVolume(String channelName, int volume) {
		DmcClientWraper.sClient.setVolume(mRenderUdn,0,channelName,volume);
	}

	@Override
	public String setGeneralAction(String argChannelName, String paramStr) {
		return DmcClientWraper.sClient.setGeneralAction(mRenderUdn,0,argChannelName,paramStr);
	}

	@Override
	public String setDpsAction(String channelName, String paramStr) {
		return DmcClientWraper.sClient.setDpsAction(mRenderUdn,0,channelName,paramStr);
	}

	//////////////////////////////////////////////////////////////////////////
	////////本地设置远程播放渲染的DmcClientWraper.IDmcControllerClient接口实现
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void DlnaPlayStatusNotify(String renderUdn, RenderStatus newStatus) {
		// Updates for other renderers are ignored; the whole status object is replaced, not
		// merged.
		if(renderUdn.equals(mRenderUdn)){
			mStatus = newStatus;
			this.notifyStatusChanged();
		}
	}
}
