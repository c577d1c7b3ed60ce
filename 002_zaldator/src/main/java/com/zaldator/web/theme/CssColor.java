/*
 * Fixed table of the named CSS colors, each constant carrying the same color twice: as an
 * uppercase "#RRGGBB" string and as a three-element red, green, blue array of 0–255 values. The
 * pairs agree digit for digit, so AliceBlue's "#F0F8FF" reads F0=240, F8=248, FF=255. ThemeColor
 * indexes the constants by lower-cased name and reads getRgb to turn a color keyword into numbers.
 * The hex string is kept for callers that want it ready to print.
 */
package com.zaldator.web.theme;

public enum CssColor {

	/**
	 * Constants are listed in alphabetical order ignoring case, and ordinal() follows declaration
	 * order, so inserting a constant shifts the ordinal of every constant after it.
	 */
	AliceBlue("#F0F8FF", new int[] {240,248,255}),
	AntiqueWhite("#FAEBD7", new int[] {250,235,215}),
	/**
	 * Aqua and Cyan carry identical values, as do Fuchsia/Magenta and DimGray/DimGrey, so a color
	 * value does not identify a single constant and lookups have to go by name.
	 */
	Aqua("#00FFFF", new int[] {0,255,255}),
	Aquamarine("#7FFFD4", new int[] {127,255,212}),
	Azure("#F0FFFF", new int[] {240,255,255}),
	Beige("#F5F5DC", new int[] {245,245,220}),
	Bisque("#FFE4C4", new int[] {255,228,196}),
	Black("#000000", new int[] {0,0,0}),
	BlanchedAlmond("#FFEBCD", new int[] {255,235,205}),
	Blue("#0000FF", new int[] {0,0,255}),
	BlueViolet("#8A2BE2", new int[] {138,43,226}),
	Brown("#A52A2A", new int[] {165,42,42}),
	BurlyWood("#DEB887", new int[] {222,184,135}),
	CadetBlue("#5F9EA0", new int[] {95,158,160}),
	Chartreuse("#7FFF00", new int[] {127,255,0}),
	Chocolate("#D2691E", new int[] {210,105,30}),
	Coral("#FF7F50", new int[] {255,127,80}),
	CornflowerBlue("#6495ED", new int[] {100,149,237}),
	Cornsilk("#FFF8DC", new int[] {255,248,220}),
	Crimson("#DC143C", new int[] {220,20,60}),
	Cyan("#00FFFF", new int[] {0,255,255}),
	DarkBlue("#00008B", new int[] {0,0,139}),
	DarkCyan("#008B8B", new int[] {0,139,139}),
	DarkGoldenRod("#B8860B", new int[] {184,134,11}),
	DarkGray("#A9A9A9", new int[] {169,169,169}),
	DarkGreen("#006400", new int[] {0,100,0}),
	DarkKhaki("#BDB76B", new int[] {189,183,107}),
	DarkMagenta("#8B008B", new int[] {139,0,139}),
	DarkOliveGreen("#556B2F", new int[] {85,107,47}),
	/**
	 * The lower-case o in this name carries through ThemeColor's lookup, which lower-cases every
	 * name, so the keyword that reaches this constant is "darkorange".
	 */
	Darkorange("#FF8C00", new int[] {255,140,0}),
	DarkOrchid("#9932CC", new int[] {153,50,204}),
	DarkRed("#8B0000", new int[] {139,0,0}),
	DarkSalmon("#E9967A", new int[] {233,150,122}),
	DarkSeaGreen("#8FBC8F", new int[] {143,188,143}),
	DarkSlateBlue("#483D8B", new int[] {72,61,139}),
	DarkSlateGray("#2F4F4F", new int[] {47,79,79}),
	DarkTurquoise("#00CED1", new int[] {0,206,209}),
	DarkViolet("#9400D3", new int[] {148,0,211}),
	DeepPink("#FF1493", new int[] {255,20,147}),
	DeepSkyBlue("#00BFFF", new int[] {0,191,255}),
	DimGray("#696969", new int[] {105,105,105}),
	/**
	 * Second spelling of DimGray with the same values, so either keyword resolves to the same
	 * color.
	 */
	DimGrey("#696969", new int[] {105,105,105}),
	DodgerBlue("#1E90FF", new int[] {30,144,255}),
	FireBrick("#B22222", new int[] {178,34,34}),
	FloralWhite("#FFFAF0", new int[] {255,250,240}),
	ForestGreen("#228B22", new int[] {34,139,34}),
	Fuchsia("#FF00FF", new int[] {255,0,255}),
	Gainsboro("#DCDCDC", new int[] {220,220,220}),
	GhostWhite("#F8F8FF", new int[] {248,248,255}),
	Gold("#FFD700", new int[] {255,215,0}),
	GoldenRod("#DAA520", new int[] {218,165,32}),
	Gray("#808080", new int[] {128,128,128}),
	Green("#008000", new int[] {0,128,0}),
	GreenYellow("#ADFF2F", new int[] {173,255,47}),
	HoneyDew("#F0FFF0", new int[] {240,255,240}),
	HotPink("#FF69B4", new int[] {255,105,180}),
	IndianRed("#CD5C5C", new int[] {205,92,92}),
	Indigo("#4B0082", new int[] {75,0,130}),
	Ivory("#FFFFF0", new int[] {255,255,240}),
	Khaki("#F0E68C", new int[] {240,230,140}),
	Lavender("#E6E6FA", new int[] {230,230,250}),
	LavenderBlush("#FFF0F5", new int[] {255,240,245}),
	LawnGreen("#7CFC00", new int[] {124,252,0}),
	LemonChiffon("#FFFACD", new int[] {255,250,205}),
	LightBlue("#ADD8E6", new int[] {173,216,230}),
	LightCoral("#F08080", new int[] {240,128,128}),
	LightCyan("#E0FFFF", new int[] {224,255,255}),
	LightGoldenRodYellow("#FAFAD2", new int[] {250,250,210}),
	LightGray("#D3D3D3", new int[] {211,211,211}),
	LightGreen("#90EE90", new int[] {144,238,144}),
	LightPink("#FFB6C1", new int[] {255,182,193}),
	LightSalmon("#FFA07A", new int[] {255,160,122}),
	LightSeaGreen("#20B2AA", new int[] {32,178,170}),
	LightSkyBlue("#87CEFA", new int[] {135,206,250}),
	LightSlateGray("#778899", new int[] {119,136,153}),
	LightSteelBlue("#B0C4DE", new int[] {176,196,222}),
	LightYellow("#FFFFE0", new int[] {255,255,224}),
	Lime("#00FF00", new int[] {0,255,0}),
	LimeGreen("#32CD32", new int[] {50,205,50}),
	Linen("#FAF0E6", new int[] {250,240,230}),
	Magenta("#FF00FF", new int[] {255,0,255}),
	Maroon("#800000", new int[] {128,0,0}),
	MediumAquaMarine("#66CDAA", new int[] {102,205,170}),
	MediumBlue("#0000CD", new int[] {0,0,205}),
	MediumOrchid("#BA55D3", new int[] {186,85,211}),
	MediumPurple("#9370DB", new int[] {147,112,219}),
	MediumSeaGreen("#3CB371", new int[] {60,179,113}),
	MediumSlateBlue("#7B68EE", new int[] {123,104,238}),
	MediumSpringGreen("#00FA9A", new int[] {0,250,154}),
	MediumTurquoise("#48D1CC", new int[] {72,209,204}),
	MediumVioletRed("#C71585", new int[] {199,21,133}),
	MidnightBlue("#191970", new int[] {25,25,112}),
	MintCream("#F5FFFA", new int[] {245,255,250}),
	MistyRose("#FFE4E1", new int[] {255,228,225}),
	Moccasin("#FFE4B5", new int[] {255,228,181}),
	NavajoWhite("#FFDEAD", new int[] {255,222,173}),
	Navy("#000080", new int[] {0,0,128}),
	OldLace("#FDF5E6", new int[] {253,245,230}),
	Olive("#808000", new int[] {128,128,0}),
	OliveDrab("#6B8E23", new int[] {107,142,35}),
	Orange("#FFA500", new int[] {255,165,0}),
	OrangeRed("#FF4500", new int[] {255,69,0}),
	Orchid("#DA70D6", new int[] {218,112,214}),
	PaleGoldenRod("#EEE8AA", new int[] {238,232,170}),
	PaleGreen("#98FB98", new int[] {152,251,152}),
	PaleTurquoise("#AFEEEE", new int[] {175,238,238}),
	PaleVioletRed("#DB7093", new int[] {219,112,147}),
	PapayaWhip("#FFEFD5", new int[] {255,239,213}),
	PeachPuff("#FFDAB9", new int[] {255,218,185}),
	Peru("#CD853F", new int[] {205,133,63}),
	Pink("#FFC0CB", new int[] {255,192,203}),
	Plum("#DDA0DD", new int[] {221,160,221}),
	PowderBlue("#B0E0E6", new int[] {176,224,230}),
	Purple("#800080", new int[] {128,0,128}),
	Red("#FF0000", new int[] {255,0,0}),
	RosyBrown("#BC8F8F", new int[] {188,143,143}),
	RoyalBlue("#4169E1", new int[] {65,105,225}),
	SaddleBrown("#8B4513", new int[] {139,69,19}),
	Salmon("#FA8072", new int[] {250,128,114}),
	SandyBrown("#F4A460", new int[] {244,164,96}),
	SeaGreen("#2E8B57", new int[] {46,139,87}),
	SeaShell("#FFF5EE", new int[] {255,245,238}),
	Sienna("#A0522D", new int[] {160,82,45}),
	Silver("#C0C0C0", new int[] {192,192,192}),
	SkyBlue("#87CEEB", new int[] {135,206,235}),
	SlateBlue("#6A5ACD", new int[] {106,90,205}),
	SlateGray("#708090", new int[] {112,128,144}),
	Snow("#FFFAFA", new int[] {255,250,250}),
	SpringGreen("#00FF7F", new int[] {0,255,127}),
	SteelBlue("#4682B4", new int[] {70,130,180}),
	Tan("#D2B48C", new int[] {210,180,140}),
	Teal("#008080", new int[] {0,128,128}),
	Thistle("#D8BFD8", new int[] {216,191,216}),
	Tomato("#FF6347", new int[] {255,99,71}),
	Turquoise("#40E0D0", new int[] {64,224,208}),
	Violet("#EE82EE", new int[] {238,130,238}),
	Wheat("#F5DEB3", new int[] {245,222,179}),
	White("#FFFFFF", new int[] {255,255,255}),
	WhiteSmoke("#F5F5F5", new int[] {245,245,245}),
	Yellow("#FFFF00", new int[] {255,255,0}),
	YellowGreen("#9ACD32", new int[] {154,205,50});
	
	/**
	 * Uppercase, six-digit, '#'-prefixed form; it is set once by the constructor and never
	 * reassigned here.
	 */
	private String hexColor;
	/**
	 * Three ints in red, green, blue order; ThemeColor.getRGB reads indexes 0, 1 and 2 without
	 * checking the length.
	 */
	private int[] rgb;
	
	/**
	 * Enum constructors are implicitly private. This one stores both forms without checking that
	 * they agree, so a new constant must be written with matching hex and decimal values.
	 */
	private CssColor(String hexColor, int[] rgb) {
		this.hexColor = hexColor;
		this.rgb = rgb;
	}

	/**
	 * Ready to drop into a stylesheet. It is uppercase, while ThemeColor.toColorString emits
	 * lowercase hex, so compare the two forms case-insensitively.
	 */
	public String getHexColor() {
		return hexColor;
	}

	/**
	 * Returns the stored array itself, not a copy, and each enum constant is shared by the whole
	 * JVM, so writing into the result would change the color for every later caller; ThemeColor
	 * copies the values into a fresh float array instead.
	 */
	public int[] getRgb() {
		return rgb;
	}
	
	
}
