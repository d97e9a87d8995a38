/*
 * Robolectric tests of MediaManager's files. A screenshot is saved as a JPEG and registered with
 * MediaStore. Recordings are written from jcodec-encoded H.264 frames, listed newest first and
 * deleted by name.
 */
package com.ralrino.p2pcms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.ralrino.p2pcms.model.VideoFileModel;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void screenShotIsSavedAsJpegAndRegistered() throws Exception {
		// A null bitmap reports false and does not even create the screenshot folder, so list()
		// returns null.
		assertFalse(MediaManager.saveScreenShot(app, "CAM-0001", 0, null));
		assertNull(new File(MediaManager.SCREEN_SHOT_PATH).list());

		assertTrue(MediaManager.saveScreenShot(app, "CAM-0001", 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		File[] files = new File(MediaManager.SCREEN_SHOT_PATH).listFiles();
		assertEquals(1, files.length);
		// The name is the DID, the time as yyyy_MM_dd_HH_mm_ss, then CH_ and the channel plus one,
		// so channel 0 is named CH_1.
		assertTrue(files[0].getName().matches("CAM-0001_\\d{4}(_\\d\\d){5}_CH_1\\.jpg"));
		byte[] jpeg = Files.readAllBytes(files[0].toPath());
		// FF D8 is the JPEG start-of-image marker.
		assertEquals(List.of((byte) 0xFF, (byte) 0xD8), List.of(jpeg[0], jpeg[1]));
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		assertEquals(files[0].getAbsolutePath(), inserts.get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
	}

	@Test
	public void recordingsAreWrittenListedNewestFirstAndDeleted() throws Exception {
		record("CAM-0001", 1, 5);
		record("CAM-0002", 0, 3);
		File older = new File(MediaManager.RECORD_VIDEO_PATH).listFiles((dir, name) -> name.startsWith("CAM-0001"))[0];
		// Backdating one file by an hour (3600000 ms) fixes the expected order, however quickly
		// the two recordings were written.
		assertTrue(older.setLastModified(System.currentTimeMillis() - 3600000));
		// The MP4 must hold all five frames that were passed to saveRecord.
		assertEquals(5, MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(older)).getVideoTrack().getMeta().getTotalFrames());

		List<VideoFileModel> videos = MediaManager.queryForAllVideo();
		assertEquals(2, videos.size());
		assertEquals("CAM-0002", videos.get(0).getDid());
		VideoFileModel model = videos.get(1);
		assertEquals(older.getName(), model.getFileName());
		assertEquals("CAM-0001", model.getDid());
		assertEquals("2", model.getChannel());
		// Characters 9 to 27 follow "CAM-0001_" (8 + 1 characters) and hold the 19-character time
		// stamp, which the regex turns into yyyy-MM-dd HH:mm:ss.
		assertEquals(older.getName().substring(9, 28).replaceAll("(.+)_(.+)_(.+)_(.+)_(.+)_(.+)", "$1-$2-$3 $4:$5:$6"),
				model.getFileTime());
		// The size is in whole kilobytes by integer division, so 2500 bytes gives Size:2K.
		assertEquals("Size:" + older.length() / 1024 + "K", model.getSize());

		MediaManager.delSelectVideo(older.getName());
		assertFalse(older.exists());
		assertEquals(1, MediaManager.queryForAllVideo().size());
	}

	private static void record(String did, int channel, int frames) {
		H264Encoder encoder = H264Encoder.createH264Encoder();
		Picture picture = Picture.create(64, 48, ColorSpace.YUV420J);
		// The test relies on this order: recordPrepare, then one saveRecord per frame with its
		// key-frame flag, then saveRecordOver, all before the file is read.
		MediaManager.recordPrepare(did, channel, 64, 48);
		for (int i = 0; i < frames; i++) {
			// Encodes the same 64 by 48 picture each time into an 18432-byte buffer.
			VideoEncoder.EncodedFrame frame = encoder.encodeFrame(picture, ByteBuffer.allocate(64 * 48 * 6));
			byte[] data = NIOUtils.toArray(frame.getData());
			MediaManager.saveRecord(data, data.length, frame.isKeyFrame() ? 1 : 0);
		}
		MediaManager.saveRecordOver();
	}
}
