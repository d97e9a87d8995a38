package com.seuic.jni;

import android.util.Log;

import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Replacement for the native MP4 writer, muxing with jcodec: one recording at a time, one H.264
 * video track of Annex-B frames. Each call returns 0, or -1 when the file can't be written.
 */
public class AppCameraShooting {
	private static final String TAG = "AppCameraShooting";
	private static SeekableByteChannel channel;
	private static MP4Muxer muxer;
	private static MuxerTrack track;
	private static int timescale;
	private static int frameDuration;
	private static long frameNo;

	public static int mp4init(String path, int type, int width, int height, int timescale, int fps) {
		try {
			channel = NIOUtils.writableChannel(new File(path));
			muxer = MP4Muxer.createMP4MuxerToChannel(channel);
			track = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420));
			AppCameraShooting.timescale = timescale;
			frameDuration = timescale / fps;
			frameNo = 0;
			return 0;
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			return -1;
		}
	}

	public static int mp4packVideo(byte[] data, int len, int keyFrame) {
		try {
			track.addFrame(Packet.createPacket(ByteBuffer.wrap(data, 0, len), frameNo * frameDuration, timescale,
					frameDuration, frameNo, keyFrame != 0 ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
			frameNo++;
			return 0;
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			return -1;
		}
	}

	public static int mp4close() {
		try {
			muxer.finish();
			return 0;
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			return -1;
		} finally {
			NIOUtils.closeQuietly(channel);
		}
	}
}
