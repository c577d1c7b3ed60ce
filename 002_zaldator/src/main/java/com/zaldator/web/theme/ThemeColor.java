/*
 * Static helpers that parse CSS color text into float channels and write it back. getRGB accepts
 * "#rgb"/"#rrggbb" hex, rgb(...), rgba(...) or a lower-case color keyword, and returns three
 * floats, four when an alpha is present, or an empty array if nothing matches. The mixing,
 * darkening, lightening and opacity helpers all go through getRGB, change the channels and hand
 * the array to toColorString. Its output form depends on the array length: four elements give
 * "rgba(r,g,b,a)", three give lowercase "#rrggbb", and none gives null.
 */
package com.zaldator.web.theme;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeColor {

	private static final Pattern hexColor = Pattern.compile("#([0-9a-fA-F]{1,2}){3}");

	private static final Pattern rgbColor = Pattern
			.compile("(rgb|RGB)\\(\\s*([0-9]{1,3})\\s*,\\s*([0-9]{1,3})\\s*,\\s*([0-9]{1,3})\\s*\\)");

	private static final Pattern rgbaColor = Pattern
			.compile("(rgba|RGBA)\\(([0-9]{1,3})\\s*,\\s*([0-9]{1,3})\\s*,\\s*([0-9]{1,3})\\s*,\\s*([0-9\\.]+)\\s*\\)");

	public static enum ColorSwatch {
		white, black, primary, secondary, info, warning, danger, success, gray, lightGray, darkGray
	}

	/**
	 * Keys are lower-cased enum names, so isCssColor and getRGB recognize "aliceblue" but not
	 * "AliceBlue".
	 */
	private static final Map<String, CssColor> cssColorMap = new HashMap<>();

	static {
		CssColor[] colors = CssColor.values();
		for (CssColor color : colors) {
			cssColorMap.put(color.name().toLowerCase(), color);
		}
	}

	/**
	 * Each channel is c1·a1·opacity + c2·a2·(1−opacity), and the result has three elements, so
	 * alpha is dropped. Mixing "#ff0000" with "#0000ff" at 0.5 gives 127.5, 0, 127.5, which is
	 * truncated to "#7f007f".
	 */
	public static String mixColor(String color1, String color2, float opacity) {
		float[] rgba1 = getRGB(color1), rgba2 = getRGB(color2);
		float op1 = 1, op2 = 1;
		if (rgba1.length == 4) {
			op1 = rgba1[3];
		}
		if (rgba2.length == 4) {
			op2 = rgba2[3];
		}
		float[] newRgb = new float[3];
		for (int i = 0; i < 3; i++) {
			newRgb[i] = rgba1[i] * op1 * opacity + rgba2[i] * op2 * (1f - opacity);
		}
		return toColorString(newRgb);
	}

	/**
	 * Only the fractional part of factor counts: 0.25 or 1.25 scales each channel by 0.75, a
	 * negative value moves each channel that fraction toward 255, and a whole number leaves the
	 * channels as they are. An opacity in (0,1] then multiplies an existing alpha or becomes the
	 * alpha.
	 */
	public static String modifyColor(String color, double factor, float opacity) {
		float[] rgba = getRGB(color);
		if(factor > 0) {
			factor = 1 - (factor - Math.floor(factor));
			if (rgba.length > 0) {
				for (int i = 0; i < 3; i++) {
					rgba[i] = (float) (rgba[i] * factor);
				}
			}
		}
		else if (factor < 0) {
			factor = Math.abs(factor);
			factor = (factor - Math.floor(factor));
			if (rgba.length > 0) {
				for (int i = 0; i < 3; i++) {
					rgba[i] = (float) (rgba[i] + (255f - rgba[i]) * factor);
				}
			}
		}
		if (opacity > 0 && opacity <= 1) {
			if (rgba.length == 4) {
				rgba[3] *= opacity;
			} else {
				rgba = Arrays.copyOf(rgba, 4);
				rgba[3] = opacity;
			}
		}
		return toColorString(rgba);
	}
	
	/**
	 * Unlike modifyColor, this replaces any alpha instead of multiplying it; an opacity outside
	 * (0,1] returns the input text untouched.
	 */
	public static String opacity(String color, float opacity) {
		if (opacity > 0 && opacity <= 1) {
			float[] rgba = getRGB(color);
			if (rgba.length == 4) {
				rgba[3] = opacity;
			} else {
				rgba = Arrays.copyOf(rgba, 4);
				rgba[3] = opacity;
			}
			return toColorString(rgba);
		}
		return color;
	}
	
	/**
	 * dakern and lighten hand negative factors to each other. At 0.5, "#808080" darkens to 64
	 * ("#404040") or lightens to 191.5, which is written as "#bfbfbf".
	 */
	public static String dakern(String color, double factor) {
		if(factor < 0) {
			return lighten(color, Math.abs(factor));
		}
		factor = 1 - (factor - Math.floor(factor));
		float[] rgba = getRGB(color);
		if (rgba.length > 0) {
			for (int i = 0; i < 3; i++) {
				rgba[i] = (float) (rgba[i] * factor);
			}
		}
		return toColorString(rgba);
	}

	public static String lighten(String color, double factor) {
		if(factor < 0) {
			return dakern(color, Math.abs(factor));
		}
		factor = (factor - Math.floor(factor));
		float[] rgba = getRGB(color);
		if (rgba.length > 0) {
			for (int i = 0; i < 3; i++) {
				rgba[i] = (float) (rgba[i] + (255f - rgba[i]) * factor);
				if(rgba[i] > 255f) {
					rgba[i] = 255f;
				}
			}
		}
		return toColorString(rgba);
	}

	public static float[] getRGB(String color) {
		if (isHexColor(color)) {
			// width is 1 for "#abc", where each digit is scaled by 17 (a=10 → 170), and 2 for
			// "#rrggbb".
			color = color.substring(1); // strip #
			int width = color.length() / 3;
			int r = Integer.parseInt(color.substring(0, width), 16);
			if (width == 1) {
				r *= 17;
			}
			int g = Integer.parseInt(color.substring(width, width * 2), 16);
			if (width == 1) {
				g *= 17;
			}
			int b = Integer.parseInt(color.substring(width * 2, width * 3), 16);
			if (width == 1) {
				b *= 17;
			}
			return new float[] { r, g, b };
		} else {
			Matcher m = rgbColor.matcher(color);
			// This uses find, not matches, so the rgb(...) text may sit inside a longer string;
			// the is... checks below require a whole match.
			if (m.find()) {
				int r = Integer.parseInt(m.group(2));
				int g = Integer.parseInt(m.group(3));
				int b = Integer.parseInt(m.group(4));
				return new float[] { r, g, b };
			} else {
				m = rgbaColor.matcher(color);
				if (m.find()) {
					int r = Integer.parseInt(m.group(2));
					int g = Integer.parseInt(m.group(3));
					int b = Integer.parseInt(m.group(4));
					float a = Float.parseFloat(m.group(5));
					return new float[] { r, g, b, a };
				} else if (isCssColor(color)) {
					int[] rgb = cssColorMap.get(color).getRgb();
					return new float[] { rgb[0], rgb[1], rgb[2] };
				}
			}
		}
		return new float[0];
	}

	public static String toColorString(float[] rgba) {
		if(rgba.length == 0) {
			return null;
		}
		final boolean hasAlpha = rgba.length == 4;
		StringBuilder builder = new StringBuilder();
		if (hasAlpha) {
			builder.append("rgba(");
		} else {
			builder.append('#');
		}
		for (int i = 0; i < 3; i++) {
			float value = rgba[i];
			if (hasAlpha) {
				if (i > 0) {
					builder.append(',');
				}
				builder.append((int) value);
			} else {
				String hexString = Integer.toHexString((int) value);
				if (hexString.length() == 1) {
					builder.append('0');
				}
				builder.append(hexString);
			}
		}
		if (hasAlpha) {
			builder.append(',').append(rgba[3]).append(')');
		}
		return builder.toString();
	}

	public static boolean isHexColor(String color) {
		return hexColor.matcher(color).matches();
	}

	public static boolean isRgbColor(String color) {
		return rgbColor.matcher(color).matches();
	}

	public static boolean isRgbaColor(String color) {
		return rgbaColor.matcher(color).matches();
	}

	public static boolean isCssColor(String color) {
		return cssColorMap.containsKey(color);
	}

	public static boolean isColorText(String text) {
		return isCssColor(text) || isHexColor(text) || isRgbColor(text) || isRgbaColor(text);
	}
}
