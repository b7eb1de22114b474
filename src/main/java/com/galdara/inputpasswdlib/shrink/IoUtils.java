/*
 * Stream and serialization helpers that log or rethrow failures instead of declaring them.
 * serialize and deserialize use Java object streams over byte arrays, return null on failure and
 * close their streams through closeQuietly. readBytes and copy drain an input stream and rethrow
 * IOException unchecked.
 */
package com.galdara.inputpasswdlib.shrink;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * A null argument is ignored, and a failing close is only logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    public static byte[] serialize(Object object) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();
            // The bytes are taken before finally closes the streams; a non-serializable object
            // raises NotSerializableException, an IOException, so the result is null.
            return baos.toByteArray();
        } catch (IOException e) {
            Logger.logError(e);
        } finally {
            closeQuietly(oos);
            closeQuietly(baos);
        }
        return null;
    }

    public static Object deserialize(byte[] data) {
        if (data == null) return null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            closeQuietly(ois);
            closeQuietly(bais);
        }
        return null;
    }

    public static byte[] readBytes(InputStream inputStream) {
        try {
            ByteArrayOutputStream bufferOs = new ByteArrayOutputStream();
            // Neither this method nor copy closes the input stream; the caller keeps that duty.
            copy(inputStream, bufferOs);
            bufferOs.close();
            return bufferOs.toByteArray();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static void copy(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] buffer = new byte[4 * 1024];
            int n;
            while (-1 != (n = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
