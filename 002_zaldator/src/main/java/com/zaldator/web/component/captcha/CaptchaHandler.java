package com.zaldator.web.component.captcha;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.lib.MathLib;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class CaptchaHandler {
	/**
	 * Class loader path holding images.json and the image files.
	 */
	private static final String VISUALCAPTCHA_ROOT = "com/zaldator/web/component/captcha/"; // Resource path
	private static String imagPath  = VISUALCAPTCHA_ROOT + "images/";
	private static List<CaptchaImageInfo> allImages;

	public static final String CAPTCHA_KEY = "cawlogin.captcha";

	static {
		String jsonFileName = "images.json";
			try {
				InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(VISUALCAPTCHA_ROOT + jsonFileName);
				String imgInfoStr = IOUtils.toString( in, (String)null );
				allImages = JSON.parseArray(imgInfoStr, CaptchaImageInfo.class);
				try {
					in.close();
				} catch (Exception e) {
					// do nothing
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Builds a new round. The images shown last time are skipped, and so are the positions the
	 * user picked last time. After more than one error, two answers are required instead of one.
	 */
	public static CaptchaAns getImageChoices(CaptchaAns oldInfo) {
		if (allImages == null || allImages.isEmpty()) {
			return null;
		}
		Set<Integer> skips = new HashSet<>();
		if(oldInfo!=null){skips.addAll(oldInfo.getChoices());}
		int optionCount = 9;
		CaptchaAns ans;
		int ansNum = 1;
		
		Set<Integer> skipSet = new HashSet<>();
		ans = new CaptchaAns();
		if(oldInfo != null) {
			ans.setErrorCount(oldInfo.getErrorCount());
			if(oldInfo.getErrorCount()>1) {
				ansNum = 2;
			}
			skipSet.addAll(oldInfo.getUserAns());
		}

		int myRand;
		// 86 random draws over nine positions. If too few distinct positions come up, the loop
		// below fills in from position 0.
		for(int i = 86 ;i>0;i--) {
			myRand = MathLib.nextInt(optionCount);
			if(myRand >= 0 && myRand<= optionCount && !skipSet.contains(myRand)) {
				skipSet.add(myRand);
				ans.getAns().add(myRand);
				if(ans.getAns().size()==ansNum) {break;}
			}
		}

		if(ans.getAns().size()<ansNum) {
			for(int i=0 ;i<ansNum;i++) {
				ans.getAns().add(i);
				if(ans.getAns().size()==ansNum) {break;}
			}
		}
		// Picks nine distinct image indexes in up to 100 draws. If there are still too few, it
		// fills in sequentially and may reuse skipped images.
		List<Integer> options = new ArrayList<>();
		int loopCount = 100;
		do {
			loopCount--;
			int imgInd = MathLib.nextInt(allImages.size());
			if(!skips.contains(imgInd) && !options.contains(imgInd)) {
				options.add(imgInd);
			}
		} while(loopCount>0 && options.size()<optionCount);
		if (options.size() < optionCount) {
			for (int i = 0; i < allImages.size(); i++) {
				if (!options.contains(i)) {
					options.add(i);
					if (options.size() >= optionCount) {
						break;
					}
				}
			}
		}
		ans.setChoices(options);
		return ans;
	}
	public static String getMess(int index) {
		if (index < 0 || index >= allImages.size()) {
			return "";
		}
		CaptchaImageInfo imgInfo = allImages.get(index);
		if (imgInfo.getMess() != null) {
			return imgInfo.getMess();
		}
		return "";
	}
	/**
	 * Cached once. Concurrent first calls may each load it, which gives the same bytes.
	 */
	public static byte[] refImg = null;
	public static byte[] getRefImage() {
		if(refImg == null) {
			try {
				InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(imagPath + "refresh.png");
				refImg = IOUtils.toByteArray( in );
				
				try {
					in.close();
				} catch (Exception e) {
					// do nothing
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return refImg;
	}
	/**
	 * Image bytes are cached on the shared info object after the first read.
	 */
	public static byte[] getImage(int index) {
		if (index < 0 || index >= allImages.size()) {
			return null;
		}
		CaptchaImageInfo imgInfo = allImages.get(index);
		if (imgInfo.getImg() != null) {
			return imgInfo.getImg();
		}
		try {
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(imagPath + imgInfo.getPath());
			byte[] img = IOUtils.toByteArray( in );
			imgInfo.setImg(img);
			try {
				in.close();
			} catch (Exception e) {
				// do nothing
			}
			return img;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
