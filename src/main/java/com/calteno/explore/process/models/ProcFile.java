/*
 * A File whose whole text is read once in the constructor and kept in content, so later reads come
 * from memory rather than from disk. readFile joins lines with a newline and drops the final line
 * ending. Parcels carry the absolute path and the cached text, so an instance rebuilt from a
 * parcel does not read the file again.
 */
package com.calteno.explore.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A file whose whole text is read when the instance is created.
 */
public class ProcFile extends File implements Parcelable {

    /**
     * Text of the file, lines joined with "\n".
     */
    public final String content;

    protected ProcFile(String path) throws IOException {
        super(path);
        content = readFile(path);
    }

    protected static String readFile(String filePath) throws IOException {
        StringBuilder output = new StringBuilder();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line;
            // The separator starts empty so that no newline comes before the first line; for
            // example, lines a and b give "a\nb" with no trailing newline.
            String separator = "";
            for (line = reader.readLine(); line != null; line = reader.readLine()) {
                output.append(separator);
                output.append(line);
                separator = "\n";
            }
        } finally {
            // reader stays null if opening failed, and that error propagates to the caller. Close
            // errors are ignored so they cannot replace a read error or discard the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) { }
            }
        }

        return output.toString();
    }

    @Override
    public long length() {
        // Length of the read text, not the size on disk.
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The path is written before the content, matching the order the Parcel constructor reads
        // them.
        out.writeString(this.getAbsolutePath());
        out.writeString(this.content);
    }

    protected ProcFile(Parcel in) {
        // The path is read first because the super call must be the constructor's first statement.
        super(in.readString());
        this.content = in.readString();
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
}
