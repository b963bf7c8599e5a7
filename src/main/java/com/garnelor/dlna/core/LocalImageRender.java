/*
 * Shows images on this device by passing each URL to a RemoteImageView; transport, volume and
 * position operations do nothing or return fixed values.
 */
package com.garnelor.dlna.core;

import com.garnelor.dlna.dmc.RemoteImageView;
import com.garnelor.dlna.service.PositionInfo;
import com.garnelor.dlna.service.TransportInfo;

/**
 * 本机对象 ImageWidget  渲染
 *
 */
public class LocalImageRender extends ContentRenderBase{

	RemoteImageView mImageView = null;
	
	public LocalImageRender(String udn) {
		super(udn);
	}

	@Override
	public String getCurrentTransportActions(){		
		return null;
	}

	@Override
	public boolean getMute(String channelName){
		return true;
	}
	
	/**
	 * Must be called before setDataSource, or the URL is lost.
	 */
	public void setRemoteImageView(RemoteImageView v){
		this.mImageView = v;
	}
	
	@Override
	public PositionInfo getPositionInfo(){
		return null;
	}

	@Override
	public TransportInfo getTransportInfo(){
		return null;
	}

	@Override
	public int getVolume(String channelName){
		return 0;
	}

	@Override
	public void play(){
	}

	@Override
	public void seek(int seconds){
	}

	@Override
	public void setMute(String channelName, boolean enable){		
	}

	@Override
	public void setVolume(String channelName, int volume) {		
	}

	@Override
	public void setDataSource(String path, String metaData){
		// With no view attached the path is dropped, not kept for later.
		if(mImageView!=null){
			mImageView.setImageUrl(path);
		}
	}

	@Override
	public String setGeneralAction(String channelName, String paramStr) {
		return null;
	}

	@Override
	public String setDpsAction(String channelName, String paramStr) {
		return null;
	}

	@Override
	public void stop() {
	}

	@Override
	public void pause() {
	}

	@Override
	public int getPos() {
		return 0;
	}
}
