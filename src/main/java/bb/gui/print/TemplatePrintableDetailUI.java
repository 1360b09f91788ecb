package bb.gui.print;

/**
 * A printable screen whose report follows a print template of a kind (see Constant's
 * PrintTemplateType); null when it has none.
 */
public interface TemplatePrintableDetailUI extends PrintableDetailUI {

	/**
	 * Callers must accept null, which stands for a screen without a template kind.
	 */
	String getTemplatePrintType();
}
