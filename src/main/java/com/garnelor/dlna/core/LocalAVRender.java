/*
 * Plays a media URL on this device with Android's MediaPlayer, drawing video onto a SurfaceHolder
 * supplied through setDisplay, and mirrors the player into the inherited status (state 0 stopped,
 * 1 playing, 2 paused, plus errcode, duration and url). setDataSource releases any previous player
 * through stop, builds a new one with this object as every listener, prepares it synchronously and
 * records duration and URL. play builds the player on demand from the remembered URL when stopped.
 * Player callbacks update errcode, state or buffering percent. Volume, mute and info queries
 * return fixed values; getPos reads the live player.
 */
package com.garnelor.dlna.core;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.garnelor.dlna.service.PositionInfo;
import com.garnelor.dlna.service.TransportInfo;

import java.io.IOException;

/**
 * 本机对象 MediaPlay  渲染
 *
 */
public class LocalAVRender extends ContentRenderBase
						 implements MediaPlayer.OnBufferingUpdateListener,
						 	MediaPlayer.OnErrorListener,
						 	MediaPlayer.OnCompletionListener,
						 	MediaPlayer.OnPreparedListener,
						 	MediaPlayer.OnSeekCompleteListener,
						 	MediaPlayer.OnVideoSizeChangedListener{

	MediaPlayer mMediaPlayer = null;
	SurfaceHolder mHolder = null;

	public LocalAVRender(String udn) {
		super(udn);
	}

	@Override
	public String getCurrentTransportActions() {
		return null;
	}

	@Override
	public boolean getMute(String channelName) {
		return true;
	}

	public void setDisplay(SurfaceHolder holder) {
		this.mHolder = holder;
	}

	@Override
	public PositionInfo getPositionInfo() {
		return null;
	}

	@Override
	public TransportInfo getTransportInfo() {
		return null;
	}

	@Override
	public int getVolume(String channelName) {
		return 0;
	}

	@Override
	public void play() {
		// urlString is written here only by setDataSource after prepare succeeds, so null means no
		// source has loaded yet.
		if(mStatus.urlString==null) return;

		// state 0: stopped, 1: playing, 2: paused
		if(mStatus.state==0){
			// stop nulls the player, so replaying after stop rebuilds one from the remembered URL;
			// after onCompletion the player is kept and simply restarted.
			if(mMediaPlayer == null){
				try {
					setDataSource(mStatus.urlString, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A source that failed to prepare leaves a player that cannot start.
		if(mStatus.errcode != 0) return;
		mMediaPlayer.start();
		mStatus.state = 1;
		this.notifyStatusChanged();
	}

	@Override
	public void seek(int seconds) {
		if(mMediaPlayer != null)
			mMediaPlayer.seekTo(seconds * 1000);
	}

	@Override
	public void setMute(String channelName, boolean enable) {		
	}

	@Override
	public void setVolume(String channelName, int volume) {		
	}

	@Override
	public void setDataSource(String path, String metaData) {
		// Releasing first keeps only one MediaPlayer alive; if one existed, listeners also see a
		// stopped notification before the new source's.
		stop();

		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnSeekCompleteListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		try {
			// The holder must be set before prepare; a null holder plays audio only.
			mMediaPlayer.setDisplay(mHolder);
			mMediaPlayer.setDataSource(path);
			// prepare blocks until the source is ready, so duration is readable immediately and
			// onPrepared has nothing to do.
			mMediaPlayer.prepare();
			// Milliseconds truncate to whole seconds; 125400 ms gives 125.
			mStatus.duration = mMediaPlayer.getDuration()/1000;
			mStatus.errcode = 0;
			mStatus.urlString = path;
			mBufferingPercents = 0;
		} 
		catch(IllegalArgumentException e){
			// On any of the three failures errcode becomes 1 while url and duration keep the
			// previous source's values; listeners are notified in both outcomes.
			mStatus.errcode = 1;
			e.printStackTrace();
		}
		catch (IllegalStateException e) {
			mStatus.errcode = 1;
			e.printStackTrace();
		} catch (IOException e) {
			mStatus.errcode = 1;
			e.printStackTrace();
		}

		this.notifyStatusChanged();
	}

	@Override
	public String setDpsAction(String channelName, String paramStr) {		
		return null;
	}

	@Override
	public void stop() {
		if(mMediaPlayer != null){
			// Order matters: stop, reset, then release to free native resources; nulling the field
			// is what the null guards elsewhere test.
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mStatus.state = 0;
			this.notifyStatusChanged();
		}
	}

	@Override
	public void pause() {
		if(mMediaPlayer != null){
			mMediaPlayer.pause();
			mStatus.state = 2;
			this.notifyStatusChanged();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Negative percentages are ignored, leaving the last value.
		if(percent >=0)
			mBufferingPercents = percent;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mStatus.errcode = 1;
		this.notifyStatusChanged();
		// Returning true marks the error handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mStatus.state = 0;	
		this.notifyStatusChanged();
	}

	@Override
	public String setGeneralAction(String channelName, String paramStr) {
		return null;
	}

	@Override
	public int getPos() {
		// Position is truncated from milliseconds to seconds; with no player it is 0.
		if(mMediaPlayer != null)
			return mMediaPlayer.getCurrentPosition()/1000;
		else
			return 0;
	}
}
