package com.coder.ffmpeg.jni;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;

/**
 * Stand-in for FFmpegCommand of the FFmpeg library (com.coder.ffmpeg), which can't be had: only
 * getMediaInfo's duration, read from the MP4's movie header with org.mp4parser's isoparser.
 */
public class FFmpegCommand {

    /**
     * type 0: the duration in microseconds; null where the file can't be read as an MP4 (and for
     * the other types, which this stand-in doesn't read).
     */
    public static Integer getMediaInfo(String path, int type) {
        if (type != 0) {
            return null;
        }
        try (IsoFile isoFile = new IsoFile(path)) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            long micros = header.getDuration() * 1000000L / header.getTimescale();
            return (int) Math.min(micros, Integer.MAX_VALUE);
        } catch (Exception e) {
            return null;
        }
    }
}
