package com.zaldator.web.component.captcha;

/**
 * One captcha image as listed in images.json: its file (relative to the images folder) and the
 * message that names what it shows. The bytes are kept once read.
 */
public class CaptchaImageInfo {

	private String path;
	private String mess;
	private byte[] img;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public byte[] getImg() {
		return img;
	}

	/**
	 * The array is kept as given, without a copy, so later changes to it show through getImg.
	 */
	public void setImg(byte[] img) {
		this.img = img;
	}
}
