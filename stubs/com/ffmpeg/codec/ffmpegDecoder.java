// Stand-in replacing the FFmpeg JNI decoder (com.ffmpeg.codec.ffmpegDecoder, native libffmpeg): decodes H.264 Annex-B frames with org.jcodec into ARGB ints.
package com.ffmpeg.codec;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.nio.ByteBuffer;

public class ffmpegDecoder {
    private H264Decoder decoder;
    private byte[][] frameBuffer;
    private int outWidth, outHeight;

    public ffmpegDecoder() {
    }

    /** A new stream: fresh decoder state and a frame buffer for srcW x srcH (rounded up to macroblocks). */
    public int decoder_init(int srcW, int srcH, int outW, int outH, int flag) {
        decoder = new H264Decoder();
        frameBuffer = Picture.create((srcW + 15) & ~15, (srcH + 15) & ~15, ColorSpace.YUV420J).getData();
        outWidth = outW;
        outHeight = outH;
        return 0;
    }

    /** One packet = one access unit; fills out[0..outW*outH) row-major with 0xFFRRGGBB. */
    public int decoder_decode(byte[] in, int inLen, int flag, int[] out, int outBytes) {
        if (decoder == null)
            return -1;
        Picture yuv;
        try {
            yuv = decoder.decodeFrame(ByteBuffer.wrap(in, 0, inLen), frameBuffer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -1;
        }
        if (yuv == null)
            return -1;
        Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
        // samples are full range, as jcodec's encoder (YUV420J input only) writes them
        ColorUtil.getTransform(ColorSpace.YUV420J, ColorSpace.RGB).transform(yuv, rgb);
        byte[] pixels = rgb.getPlaneData(0);
        int stride = rgb.getWidth();
        int w = Math.min(outWidth, yuv.getCroppedWidth());
        int h = Math.min(outHeight, Math.min(yuv.getCroppedHeight(), outBytes / 4 / Math.max(1, outWidth)));
        for (int y = 0; y < h; y++) {
            int src = ((y + yuv.getStartY()) * stride + yuv.getStartX()) * 3;
            int dst = y * outWidth;
            for (int x = 0; x < w; x++, src += 3)
                out[dst + x] = 0xFF000000 | ((pixels[src] + 128) << 16) | ((pixels[src + 1] + 128) << 8) | (pixels[src + 2] + 128);
        }
        return 0;
    }
}
