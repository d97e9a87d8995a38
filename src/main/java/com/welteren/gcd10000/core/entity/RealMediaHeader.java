/*
 * Holds the fixed 32-byte header that comes before each media frame. The constructor fills
 * defaults, setData overwrites every field from raw bytes, and the getters expose the parsed
 * values, so a real frame's values are only present after setData returns true. getStreamIOType
 * sorts the parsed codec_id into type 1 or 2.
 */
package com.welteren.gcd10000.core.entity;

import com.welteren.core.utils.PublicFunction;

/**
 * 真实媒体的数据的头
 * 使用注意：要调用setData(byte[] in_pData)，<br>
 * 用于将原始数据中取得的byte[32]字节的数据源转换成真实媒体头数据结构
 *
 */
public class RealMediaHeader {
    /**
     * Matches the byte span setData reads, offsets 0 through 31.
     */
    public final static int LEN_HEAD = 32;
    private int sync_code;    // 同步码，默认：0xFF0001A5
    private int frametype;    // 帧类型
    private int frameno;    // 帧号
    private int channel;    // 通道号
    private byte stream_id; // 码流号
    private int codec_id;    // 编码类型
    private int tv_sec;            // 秒
    private int tv_msec;        // 毫秒
    /**
     * Allocated once in the constructor; setData writes into this same array, and getResevered
     * returns it directly.
     */
    private byte[] resevered;    // 保留字节
    private int media_length;    // 媒体数据长度

    public RealMediaHeader() {
        sync_code = 0xFF0001A5;
        frametype = 1;
        frameno = 0;
        channel = 0;
        stream_id = 0;
        codec_id = 0;
        tv_sec = 0;
        tv_msec = 0;
        resevered = new byte[4];
        media_length = 0;
    }

    /**
     * Reads bytes 0..31: three 4-byte ints, channel from bytes 12-13, stream id, codec, two time
     * ints, 4 reserved bytes and the 4-byte media length, and returns true. On null input all
     * fields are left unchanged and it returns false. Arrays shorter than 28 bytes throw on direct
     * indexing.
     */
    public Boolean setData(byte[] in_pData) {
        // The do/while(false) lets the null check break straight to the return with ret still
        // false.
        Boolean ret = false;

        do {
            if (null == in_pData) {
                break;
            }

            sync_code = PublicFunction.byteToInt(in_pData, 0);
            frametype = PublicFunction.byteToInt(in_pData, 4);
            frameno = PublicFunction.byteToInt(in_pData, 8);
            // Only bytes 12 and 13 feed channel, read through PublicFunction.getLong.
            channel = PublicFunction.getLong(in_pData, 12, 13);
            stream_id = in_pData[14];
            // Java bytes are signed, so adding 256 maps negatives to 0..255; byte 0x8A reads as
            // -118, and -118 + 256 = 138 = 0x8A.
            if (in_pData[15] < 0) {
                codec_id = in_pData[15] + 256;
            } else {
                codec_id = in_pData[15];
            }

            tv_sec = PublicFunction.byteToInt(in_pData, 16);
            tv_msec = PublicFunction.byteToInt(in_pData, 20);
            // Copies into the existing 4-byte array, so a reference obtained earlier from
            // getResevered sees the new values.
            resevered[0] = in_pData[24];
            resevered[1] = in_pData[25];
            resevered[2] = in_pData[26];
            resevered[3] = in_pData[27];
            media_length = PublicFunction.byteToInt(in_pData, 28);
            ret = true;
        } while (false);

        return ret;
    }

    public int getSync_code() {
        return sync_code;
    }

    public int getFrametype() {
        return frametype;
    }

    public int getFrameno() {
        return frameno;
    }

    public int getChannel() {
        return channel;
    }

    public byte getStream_id() {
        return stream_id;
    }

    public int getCodec_id() {
        return codec_id;
    }

    public int getTv_sec() {
        return tv_sec;
    }

    public int getTv_msec() {
        return tv_msec;
    }

    public byte[] getResevered() {
        return resevered;
    }

    public int getMedia_length() {
        return media_length;
    }

    /**
     * 通讯数据类型
     *
     * @return 根据编码类型返回1或2
     */
    public int getStreamIOType() {
        int ret = 1;
        // Only the low 8 bits are compared. For example, 0x8B gives 2 and 0x4C gives 1. Codes in
        // neither list, including the default 0, also give 1, because ret starts at 1.
        int tmp_iCodeId = codec_id & 0x0FF;
        if (0x4C == tmp_iCodeId || 0x4D == tmp_iCodeId || 0x4E == tmp_iCodeId || 0x4F == tmp_iCodeId
                || 0x50 == tmp_iCodeId) {
            ret = 1;
        }
        else if (0x89 == tmp_iCodeId || 0x8A == tmp_iCodeId || 0x8B == tmp_iCodeId || 0x8C == tmp_iCodeId
                || 0x8D == tmp_iCodeId || 0x8E == tmp_iCodeId || 0x8F == tmp_iCodeId || 0x90 == tmp_iCodeId) {
            ret = 2;
        }

        return ret;
    }

}
