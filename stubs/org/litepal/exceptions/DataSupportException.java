/* Stand-in for LitePal's runtime exception (see org.litepal.LitePal). */
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {
    public DataSupportException(String message) {
        super(message);
    }
}
