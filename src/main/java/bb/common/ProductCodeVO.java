/*
 * Stores a product code and its description, keyed for equality and hashing by the numeric id
 * alone rather than by the code text.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A product code with its description.
 */
public class ProductCodeVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so an unsaved code can have a null id. All codes with a null id compare equal,
	 * and two records with the same code text but different ids do not.
	 */
	private Long id;
	private String productCode;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ProductCodeVO)) {
			return false;
		}
		ProductCodeVO o = (ProductCodeVO) other;
		return new EqualsBuilder().append(id, o.id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(id).toHashCode();
	}
}
