// Stand-in for TedImagePicker's MediaType (gun0912 TedImagePicker, not served).
package gun0912.tedimagepicker.builder.type;

/**
 * Kind of media the picker offers, with the MIME type asked of the platform's picker.
 */
public enum MediaType {
	IMAGE("image/*");

	public final String mimeType;

	MediaType(String mimeType) {
		this.mimeType = mimeType;
	}
}
