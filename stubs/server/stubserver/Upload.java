// The app's server stand-in: one file part of a multipart request.
package stubserver;

public final class Upload {

    public final String fieldName;
    public final String fileName;
    public final String contentType;
    public final byte[] bytes;

    Upload(String fieldName, String fileName, String contentType, byte[] bytes) {
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
