/*
 * Builds a copy of a ContentInfo's fields that also records one of the MEDIA_TYPE constants, which
 * getMediaType returns. For the file type the title gains the resource URL's extension.
 */
package com.garnelor.dlna.core;

import com.garnelor.dlna.service.ContentInfo;

public class ContentInfoEx extends ContentInfo
{
	public final static int MEDIA_TYPE_VIDEO = 0;
	public final static int MEDIA_TYPE_AUDIO = 1;
	public final static int MEDIA_TYPE_IMAGE = 2;
	public final static int MEDIA_TYPE_FILE = 3;
	public final static int MEDIA_TYPE_WEB = 4;

	int mMediaType = -1;

	public ContentInfoEx(ContentInfo scr, int mediaType) {
		this.id = scr.id;
		this.parentId = scr.parentId;
		this.childCount = scr.childCount;

		// Worked case: title "song" with URL ".../a.mp3" becomes "song.mp3". The last dot anywhere
		// in the URL is used, and a URL with no dot leaves the title unchanged.
		if(MEDIA_TYPE_FILE == mediaType && scr.resourceUrl.lastIndexOf(".") >= 0)
		{
			this.title = scr.title + scr.resourceUrl.substring(scr.resourceUrl.lastIndexOf("."));
		}
		else
		{
			this.title = scr.title;
		}
		this.protocalInfo = scr.protocalInfo;
		this.resourceUrl = scr.resourceUrl;
		this.thumbnailUrl = scr.thumbnailUrl;
		this.mediaClasString = scr.mediaClasString;
		this.size = scr.size;

		mMediaType = mediaType;
	}

	public int getMediaType()
	{
		return mMediaType;
	}
}
