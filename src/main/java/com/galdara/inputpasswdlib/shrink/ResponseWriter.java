/*
 * Declares one method that writes response text to an output stream and returns an int.
 */
package com.galdara.inputpasswdlib.shrink;

import java.io.OutputStream;

public interface ResponseWriter {

	int write(String responseText, OutputStream outputStream);
}
