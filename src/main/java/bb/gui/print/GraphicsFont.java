package bb.gui.print;

import com.lowagie.text.pdf.BaseFont;

/**
 * A font to draw text straight onto a printed page, with its size in points.
 */
public class GraphicsFont {

	private final BaseFont baseFont;

	private final float size;

	public GraphicsFont(BaseFont baseFont, float size) {
		this.baseFont = baseFont;
		this.size = size;
	}

	/** Courier, plain or bold, in the size. */
	public static GraphicsFont createCourier(boolean bold, float size) {
		try {
			// CP1252 covers Latin text only. The font is not embedded, so the PDF viewer supplies
			// Courier. Creation errors become unchecked so callers need no try block.
			return new GraphicsFont(BaseFont.createFont(bold ? BaseFont.COURIER_BOLD : BaseFont.COURIER,
					BaseFont.CP1252, BaseFont.NOT_EMBEDDED), size);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public BaseFont getBaseFont() {
		return baseFont;
	}

	public float getSize() {
		return size;
	}

	/** The width of the text in this font, in points. */
	public float getWidth(String text) {
		// Null text measures 0 instead of failing.
		return text == null ? 0f : baseFont.getWidthPoint(text, size);
	}
}
