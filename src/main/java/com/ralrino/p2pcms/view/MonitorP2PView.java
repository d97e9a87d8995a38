/*
 * Shows live frames from one device channel on a SurfaceView and lets the user zoom, pan or steer
 * the camera. Frames arrive through the listener callbacks and are filtered by DID and channel in
 * setLastBitmap. drawBitmap then scales rectSrc of the bitmap onto rectVideo, and both drawing and
 * resizing run under the view's own lock. rectVideo equals the view while unzoomed and grows past
 * its edges when zoomed. scaleAction and movePicture reshape it, and control keeps it covering the
 * view. Dragging an unzoomed picture, or pushing the zoomed picture to an edge, sends PTZ commands
 * through DevicesManage.
 */
package com.ralrino.p2pcms.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.welteren.gcd10000.core.P2PInterface.IAVListener;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.ralrino.p2pcms.model.DeviceInfo;
import com.ralrino.p2pcms.util.LogManager;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.nio.ByteBuffer;

public class MonitorP2PView extends BaseP2PView implements SurfaceHolder.Callback, IAVListener, IRegisterIOTCListener{
	private SurfaceHolder surfaceHolder;
	private Bitmap lastBitmap = null;
	/**
	 * The part of the bitmap to draw. It is all zeros until the first frame arrives, and
	 * drawBitmap treats that as the whole bitmap.
	 */
	private Rect rectSrc = new Rect();
	/**
	 * Destination in view coordinates. It equals the view when unzoomed, and when zoomed it is
	 * larger with negative offsets.
	 */
	private Rect rectVideo = new Rect();
	private int mWidth;
	private int mHeight;
	private int bitmapWidth;
	private int bitmapHeight;
	private ByteBuffer bytebuffer;
	/**
	 * Cleared while a frame is being drawn, so frames arriving meanwhile are dropped instead of
	 * queued.
	 */
	private boolean isDisplayFinished = true;
	public boolean support_zoom  = true;
	private boolean isPTZCap = false;
	private int mchannel = 0;
	private GestureDetector mGestureDetector;
	private DeviceInfo camera;
	

	public MonitorP2PView(Context context) {
		super(context);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	public MonitorP2PView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	/**
	 * A size change resets rectVideo to the full view, which undoes any zoom. The last frame is
	 * then redrawn so the surface is not left blank.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (mWidth != width || mHeight != height) {
			mWidth = width;
			mHeight = height;
			synchronized (this) {
				rectVideo.set(0, 0, mWidth, mHeight);
				if (lastBitmap != null)
					drawBitmap();
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		LogManager.i(getClass(), "P2PView surfaceCreated DID->>>"+getDID()+" channel->>"+mchannel);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		LogManager.i(getClass(), "P2PView surfaceDestroyed DID->>>"+getDID()+" channel->>"+mchannel);
	}

	public Bitmap getLastBitmap() {
		return lastBitmap;
	}

	public void setLastBitmap(Bitmap lastBitmap) {
		this.lastBitmap = lastBitmap;
	}




	public int getMchannel() {
		return mchannel;
	}

	public void setMchannel(int mchannel) {
		this.mchannel = mchannel;
	}

	
	public boolean isPTZCap() {
		return isPTZCap;
	}

	public void setPTZCap(boolean isPTZCap) {
		this.isPTZCap = isPTZCap;
	}


	public void setGestureDetector(GestureDetector detector) {
		mGestureDetector = detector;
	}


	/**
	 * True only when the picture overflows the view on both axes.
	 */
	public boolean isEnlarge() {
		return (rectVideo.left < 0 || rectVideo.right > mWidth) && (rectVideo.top < 0 || rectVideo.bottom > mHeight);
	}
	
	/**
	 * Switches the base class into zoom mode and replays the event to its touch handling.
	 */
	public GestureDetector.OnZoomInListener zoomInListener = new GestureDetector.OnZoomInListener() {

		public void onZoom(MotionEvent event) {
			if(support_zoom){
				mode = MODE.ZOOM;
				touchSuper(event);
			}

		}

	};


	private void touchSuper(MotionEvent event){
		super.onTouchEvent(event);
	}

	/**
	 * With zoom enabled, the base class gets the event first and the gesture detector sees only
	 * events it did not consume. Without zoom, every event goes to the detector. The event is
	 * always reported as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (support_zoom) {
			if (!super.onTouchEvent(event) && (mGestureDetector != null)) {
				mGestureDetector.setOnZoomInListener(zoomInListener);
				mGestureDetector.onTouchEvent(event);
			}
		}else {
			if (mGestureDetector != null) {
				mGestureDetector.setOnZoomInListener(zoomInListener);
				mGestureDetector.onTouchEvent(event);
			}
		}

		return true;
	}

	/**
	 * When rectVideo exactly fills the view, the drag becomes a PTZ command and true is returned.
	 * Otherwise the zoomed picture is panned and clamped by control, and false is returned.
	 */
	protected boolean movePicture(int x, int y) {
		boolean movestate=false;
		int left = rectVideo.left + x;
		int right = rectVideo.right + x;
		int top = rectVideo.top + y;
		int bottom = rectVideo.bottom + y;
		if(rectVideo.right - rectVideo.left == mWidth && rectVideo.bottom - rectVideo.top == mHeight){
			ptzMove(x, y);
			movestate = true;
		}else {
			control(rectVideo, left, top, right, bottom);
		}
		return movestate;
	}

	/**
	 * Each side moves by a third of the size change. With mWidth 900 and scale 1.3, (int)270/3
	 * moves left and right out by 90, so the width grows by 180.
	 */
	protected void scaleAction(int x, int y, float scale) {
		int left = rectVideo.left - (int)(mWidth*(scale-1))/3;
		int top = rectVideo.top - (int)(mHeight*(scale-1))/3;
		int right = rectVideo.right + (int)(mWidth*(scale-1))/3;
		int bottom = rectVideo.bottom + (int)(mHeight*(scale-1))/3;

		boolean isMin  = min(left,top,right,bottom);
		boolean isMax = max(left,top,right,bottom);
		
		if(!isMin && !isMax){
			control(rectVideo, left, top, right, bottom);
		}
	}
	
	/**
	 * Besides testing the size, this resets rectVideo to the full view when the new rect would not
	 * cover it, so pinching in past the view snaps back to unzoomed.
	 */
	private  boolean min(int left,int top,int right,int bottom){
		boolean isMin = false;
		
		int width = right -left;
		int height = bottom - top;
		
		if (width <= mWidth || height <= mHeight) {
			rectVideo.left = 0;
			rectVideo.top = 0;
			rectVideo.right = mWidth;
			rectVideo.bottom = mHeight;
			isMin = true;
		}
		return isMin;
	}
	
	/**
	 * Flags sizes of five times the view or more on either axis, and scaleAction then keeps the
	 * previous rect.
	 */
	private  boolean max(int left,int top,int right,int bottom){
		boolean isMax = false;
		
		int width = right -left;
		int height = bottom - top;
		
		if (width >= mWidth * 5 || height >= mHeight * 5) {
			isMax = true;
		}
		return isMax;
	}
	
	
	

	/**
	 * Only movements of more than 20 count, and horizontal movement is checked before vertical.
	 * Positive x maps to "right" and positive y to "up".
	 */
	private void ptzMove(int x, int y) {
		String cmd = "";

		if(x > 20){
			cmd = "right";
		}else if(x < -20){
			cmd = "left";
		}else if(y > 20){
			cmd = "up";
		}else if( y < -20){
			cmd = "down";
		}
		
		if(cmd != ""){
			ptzOperate(String.valueOf(mchannel), cmd);
		}
	}

	/**
	 * Shifts the proposed rect, without resizing it, so it still covers the view, and sends a PTZ
	 * command for each edge it reaches. Example with mWidth 800: a rect from -50 to 1150 panned by
	 * 100 gives 50 to 1250. That is shifted to 0 to 1200, and "left" is sent.
	 */
	private void control(Rect rect, int left, int top, int right, int bottom) {
		if (left >= 0) {
			right = right - left;
			left = 0;
			ptzOperate(String.valueOf(mchannel),"left");
		}
		if (right <= mWidth) {
			left = left - (right - mWidth);
			right = mWidth;
			ptzOperate(String.valueOf(mchannel),"right");
		}

		if (top >= 0) {
			bottom = bottom - top;
			top = 0;
			ptzOperate(String.valueOf(mchannel),"up");
		}
		if (bottom <= mHeight) {
			top = top - (bottom - mHeight);
			bottom = mHeight;
			ptzOperate(String.valueOf(mchannel),"down");
		}
		rect.set(left, top, right, bottom);
	}

	/**
	 * Does nothing unless PTZ capability was set. An empty DID, or one exactly 20 characters long,
	 * also returns without sending.
	 */
	private void ptzOperate(String channel,String operate){
		if(isPTZCap()){
			if (TextUtils.isEmpty(getDID()) || getDID().length() == 20) {
				return;
			}
			DevicesManage.getInstance().ptzNormal(getDID(),channel, operate,"10", "50");
		}
	}
	
	/**
	 * Detaches the view from any source. Channel -1 and an empty DID make setLastBitmap drop every
	 * frame, and zeroing the size makes the next surfaceChanged reset rectVideo. The surface is
	 * then cleared to transparent.
	 */
	public void clearDraw() {
		mchannel = -1;
		setDID("");
		mHeight = 0;
		mWidth = 0;
		if (lastBitmap != null)
			lastBitmap = null;
		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas(null);
			if (canvas != null) {
				canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			}
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	/**
	 * Clears the view in the same way but binds it to the given DID and channel, so frames from
	 * that source are accepted.
	 */
	public void clearDraw(String did,int channel) {
		mchannel = channel;
		setDID(did);
		mHeight = 0;
		mWidth = 0;
		if (lastBitmap != null)
			lastBitmap = null;
		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas(null);
			if (canvas != null) {
				canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			}
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}


	public void updateScreenOrientation(boolean fullScreen) {
		
	}

	/**
	 * Runs under the same lock as surfaceChanged, so rectVideo cannot change while a frame is
	 * drawn. Draw errors are logged, and the canvas is still posted.
	 */
	public void drawBitmap() {
		synchronized (this) {
			Canvas canvas = null;
			try {
				boolean drawWholeBitmap = false;
				if (this.rectSrc.left == 0 && this.rectSrc.top == 0
						&& this.rectSrc.right == 0 && this.rectSrc.bottom == 0) {
					drawWholeBitmap = true;
				}
				canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
					canvas.drawBitmap(lastBitmap, drawWholeBitmap ? null : rectSrc,
							rectVideo, null);
				}

			} catch (Exception e) {
				LogManager.i(getClass(), "P2PView boom->>>"+e.getMessage());
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}


	/**
	 * Stores the device and registers for its callbacks. receiveFrameData then routes frames
	 * through setLastBitmap, whose channel check compares against avChannl.
	 */
	public void attachCamera(DeviceInfo camera,int avChannl) {
		this.camera = camera;
		this.mchannel = avChannl;
		this.camera.registerIOTCListener(this);
	}

	/**
	 * Returns early when nothing is attached, so repeated calls do nothing.
	 */
	public void deattachCamera() {
		if (this.camera == null)
			return;
		this.camera.unregisterIOTCListener(this);
		this.camera = null;
	}

	public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
		
		setLastBitmap(camera.getDid(), avChannel, bitmap);
	}

	public void receiveSessionInfo(Camera camera, int resultCode) {
		
		
	}

	public void receiveRGBData(Camera camera, int avChannel, byte[] rgbData, int width,
			int height, int streamIndex, int seconds) {
		
		
	}


	public void updateAVInfo(String did, int channel, int avType, int time,
			String image) {
		
		
	}

	public void updateMoreDataAVInfo(String did, int channel, byte[] data,
			int imgLen, int avType, int time, int avTag) {
		
		
	}

	public void updateMoreDataAVInfoDate(String did, int channel, int avType,
			byte avTag) {
		
		
	}

	public void updateMoreVFrame(String did, int channel, Bitmap bitmap) {
		
		setLastBitmap(did, channel, bitmap);
	}

	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
		
	}

	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		
		
	}

	public void receiveOriginalFrameData(Camera camera, int avChannel, byte[] frameHead,
			int headLen, byte[] data, int dataLen) {
		
		
	}
	
	/**
	 * Accepts a frame only for the bound DID, compared case-insensitively, and the bound channel,
	 * and only when no draw is in progress. A change in frame size resets both rects, which also
	 * drops any zoom.
	 */
	public void setLastBitmap(String camera_did,int channel,Bitmap bitmap){
		if (TextUtils.isEmpty(camera_did)) {
			return;
		}
		if (camera_did.equalsIgnoreCase(this.getDID()) && mchannel == channel) {
			if (bitmap == null) 
				return;
			
			if (!isDisplayFinished) {
				return;
			}
			
			this.lastBitmap = bitmap;
			isDisplayFinished = false;
			if (bitmapWidth != lastBitmap.getWidth() || bitmapHeight != lastBitmap.getHeight()) {
				bitmapWidth = lastBitmap.getWidth();
				bitmapHeight = lastBitmap.getHeight();
				rectSrc.set(0, 0, bitmapWidth, bitmapHeight);
				rectVideo.set(0, 0, mWidth, mHeight);
			}
			drawBitmap();
			isDisplayFinished = true;
		}
	
	}

	
	
}
