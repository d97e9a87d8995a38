/*
 * Preallocates storage for frames of one fixed size: an RGB565 byte array at 2 bytes per pixel, a
 * ByteBuffer over that same array, and an RGB_565 Bitmap of matching width and height.
 */
package com.welteren.gcd10000.core.entity;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;

public class VideoMemory {
    public Bitmap bmpLast; // 上次播放的图片
    public ByteBuffer bmp565Buffer; // 图片数据buffer指针
    public int[] out_4para = new int[4]; // [0]原图片宽[1]原图片高[2]图片长[3]图片高
    public byte[] out_bmp565; // 解码数据
    public int bmpSizeInBytes; // 图片大小
    public Boolean bIsFirstFrame = true; // 第1帧

    public int bmpWidth;
    public int bmpHeight;
    public VideoMemory(int iWidth,int iHeight) {
       
        try
        {
            bmpWidth = iWidth;
            bmpHeight=iHeight;
            // Two bytes per RGB565 pixel; 640 x 480 gives 614400 bytes.
            out_bmp565 = new byte[bmpWidth * bmpHeight * 2]; // 预申请
            // Wraps rather than copies, so writes through the buffer land in out_bmp565.
            bmp565Buffer = ByteBuffer.wrap(out_bmp565);
            bmpLast = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);
        }
        catch(Exception e){
            // Failures are only logged, so fields from the failing step onward stay null.
            Log.e("VideoMemory", e.toString(), e);
        }
    }
}
