/*
 * Wraps File creation, length lookup and existence checks in instance methods that add no logic.
 */
package unnamed;

import java.io.File;

// Thin wrapper around java.io.File operations.
class FileOps {
	public File createFile(String path) {
		return new File(path);
	}
	
	public long getLength(File file) {
		return file.length();
	}
	
	public boolean fileExists(File file) {
		return file.exists();
	}
}
