package com.zaldator.web.resource;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * An image kept by the core server, served as a JSF resource: the resource name is the image code
 * and the library names the size (original image or thumbnail). The bytes come from the core
 * server's "image/getImage" service.
 */
public class ImageResource extends WebResource {

	/**
	 * The library is the JSF library name of the resource. The flag becomes the "thumbnail" query
	 * parameter of the request.
	 */
	public enum ImageType {
		original("image/original", false),
		thumbnail("image/thumbnail", true);

		private final String library;
		private final boolean thumbnailImage;

		ImageType(String library, boolean thumbnailImage) {
			this.library = library;
			this.thumbnailImage = thumbnailImage;
		}

		public String getLibrary() {
			return library;
		}

		/**
		 * The type whose library is the given one, or null.
		 */
		public static ImageType fromLibrary(String library) {
			for (ImageType type : values()) {
				// Called on the constant's library, so a null argument matches nothing and gives
				// null.
				if (type.library.equals(library)) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * True when the name is an image code and the library one of the ImageType libraries.
	 */
	public static boolean isImageResource(String resourceName, String lib) {
		// Name "A01" with library "image/thumbnail" gives true. The same name with library "image"
		// gives false.
		return !StringLib.isEmpty(resourceName) && ImageType.fromLibrary(lib) != null;
	}

	private final ImageType type;

	public ImageResource(String resourceName, String lib) {
		super(resourceName, lib, null);
		// Null when the library is unknown. getInputStream then asks for the original image.
		type = ImageType.fromLibrary(lib);
	}

	/**
	 * Reads the image from the core server; the content type and the file name follow its answer.
	 * An image the server does not have gives null (JSF then answers 404).
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		RestfulWs ws = WsFactory.createWS("image/getImage", WsType.get);
		ws.addPathParam(getResourceName());
		// For library "image/thumbnail" this sends thumbnail=true. The original or an unknown type
		// sends false.
		ws.addQueryParam("thumbnail", String.valueOf(type != null && type.thumbnailImage));
		HttpResponse resp = ws.sendRequest();
		// A failed call, a status that is not OK, and an empty body all count as a missing image.
		if (resp == null || !WsFactory.isResponseOK(resp) || resp.getEntity() == null) {
			return null;
		}
		Header contentType = resp.getFirstHeader("Content-Type");
		// Without the header the content type stays null, as the constructor left it.
		if (contentType != null) {
			setContentType(contentType.getValue());
		}
		Header disposition = resp.getFirstHeader("Content-disposition");
		if (disposition != null) {
			// Stored under the name the server sent. The browser gets it through
			// getResponseHeaders.
			getResponseHeaders().put(disposition.getName(), disposition.getValue());
		}
		// The whole image is read into memory here, which also consumes the HTTP entity.
		return new ByteArrayInputStream(EntityUtils.toByteArray(resp.getEntity()));
	}
}
