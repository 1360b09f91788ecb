/*
 * Carries the company's accounting settings as plain properties. Each field has its own getter and
 * setter with no checks, conversion or defaults, so whatever a caller stores, null included, is
 * exactly what later readers get. Accounts and the two dates are text and the single rate is a
 * BigDecimal. Counts and switches use the Integer and Boolean wrappers, so each of those settings
 * can be absent.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The company's accounting settings: how inventory is valued ("STANDARD" or average cost) and the
 * general ledger account that employee labour is booked to.
 */
public class AccountingSettingsVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Free text. Nothing here limits it to the valuation names, so whatever case or spelling a
	 * caller stores is what later comparisons see.
	 */
	private String inventoryValuation;
	/**
	 * Null until set, like every field here; no default account is applied.
	 */
	private String gaEmployeeLabor;

	public String getInventoryValuation() {
		return inventoryValuation;
	}

	public void setInventoryValuation(String inventoryValuation) {
		this.inventoryValuation = inventoryValuation;
	}

	public String getGaEmployeeLabor() {
		return gaEmployeeLabor;
	}

	public void setGaEmployeeLabor(String gaEmployeeLabor) {
		this.gaEmployeeLabor = gaEmployeeLabor;
	}

	// --- accounting setup ---
	// The settings of the setup pages; null: not set. Accounts (ga...) are numbers of the chart of
	// accounts, dates (woWipDate, glLockDate) are written yyyy-MM-dd.

	private String gaRetainedEarning;
	private String gaProfitForTheCurrentYear;
	private String gaWoReceiveDebit;
	/**
	 * Stored as text, not as a Date. Because the form is zero-padded and of fixed width, comparing
	 * two such strings with compareTo gives date order. BB2Util.getDateLocalString writes exactly
	 * this form from a Date.
	 */
	private String woWipDate;
	private String gaWoIssueWipDebit;
	private String gaPurchaseReceiveDebit;
	/**
	 * The only BigDecimal setting, and it starts null, not zero. Arithmetic on it throws
	 * NullPointerException until a rate is set, while BB2Util.getBigDecimal turns a null here into
	 * zero.
	 */
	private BigDecimal vatRate;
	private String gaApp;
	private String gaArp;
	private String gaPurchaseInboundFreight;
	private String gaPurchaseManufacturer;
	private String gaSalesSoldCredit;
	private String gaSalesOutboundFreight;
	private String gaCogs;
	private String gaCogsScrap;
	private String gaAccumulatedDepreciation;
	/**
	 * A Boolean wrapper with three states: true, false, and null for not set. Using it directly in
	 * a condition unboxes it and throws NullPointerException when it is null, whereas
	 * Boolean.TRUE.equals(...) treats null as false. The same holds for addMachineCost, acceptZero
	 * and zipTaxRate.
	 */
	private Boolean addLaborCost;
	private Boolean addMachineCost;
	private String gaCostOfMachine;
	private String gaBusinessIncome;
	private String gaAp;
	private String gaAr;
	private String gaVendorPaymentVariance;
	private String gaArBankTransferFee;
	private String gaExchangeGainLoss;
	private String gaChecking;
	/**
	 * An Integer wrapper, null until set. Nothing in this class changes it after it is stored, so
	 * moving it on after use is up to the caller through the setter; the same goes for
	 * glBatchNumber.
	 */
	private Integer nextCheckNumber;
	private Integer glBatchNumber;
	private Boolean acceptZero;
	/**
	 * A day count in which null and zero are different states; unboxing null into an int throws
	 * NullPointerException.
	 */
	private Integer acceptTransactionBackDays;
	private String gaUnbilled;
	private String gaUnbilledIncome;
	/**
	 * Same text form as woWipDate, so the compareTo rule noted there applies.
	 */
	private String glLockDate;
	private String checkPrint;
	private Boolean zipTaxRate;
	private String gaValuationStorage;
	private String gaDepreciationReserves;
	private String gaFinancingExpenses;

	/**
	 * Getters return the stored value itself, null included; none of them substitutes a default.
	 */
	public String getGaRetainedEarning() {
		return gaRetainedEarning;
	}

	public void setGaRetainedEarning(String gaRetainedEarning) {
		this.gaRetainedEarning = gaRetainedEarning;
	}

	public String getGaProfitForTheCurrentYear() {
		return gaProfitForTheCurrentYear;
	}

	public void setGaProfitForTheCurrentYear(String gaProfitForTheCurrentYear) {
		this.gaProfitForTheCurrentYear = gaProfitForTheCurrentYear;
	}

	public String getGaWoReceiveDebit() {
		return gaWoReceiveDebit;
	}

	public void setGaWoReceiveDebit(String gaWoReceiveDebit) {
		this.gaWoReceiveDebit = gaWoReceiveDebit;
	}

	public String getWoWipDate() {
		return woWipDate;
	}

	public void setWoWipDate(String woWipDate) {
		this.woWipDate = woWipDate;
	}

	public String getGaWoIssueWipDebit() {
		return gaWoIssueWipDebit;
	}

	public void setGaWoIssueWipDebit(String gaWoIssueWipDebit) {
		this.gaWoIssueWipDebit = gaWoIssueWipDebit;
	}

	public String getGaPurchaseReceiveDebit() {
		return gaPurchaseReceiveDebit;
	}

	public void setGaPurchaseReceiveDebit(String gaPurchaseReceiveDebit) {
		this.gaPurchaseReceiveDebit = gaPurchaseReceiveDebit;
	}

	/**
	 * Returns the stored BigDecimal instance. BigDecimal is immutable, so the caller cannot alter
	 * the stored rate through it.
	 */
	public BigDecimal getVatRate() {
		return vatRate;
	}

	public void setVatRate(BigDecimal vatRate) {
		this.vatRate = vatRate;
	}

	public String getGaApp() {
		return gaApp;
	}

	public void setGaApp(String gaApp) {
		this.gaApp = gaApp;
	}

	public String getGaArp() {
		return gaArp;
	}

	public void setGaArp(String gaArp) {
		this.gaArp = gaArp;
	}

	public String getGaPurchaseInboundFreight() {
		return gaPurchaseInboundFreight;
	}

	public void setGaPurchaseInboundFreight(String gaPurchaseInboundFreight) {
		this.gaPurchaseInboundFreight = gaPurchaseInboundFreight;
	}

	public String getGaPurchaseManufacturer() {
		return gaPurchaseManufacturer;
	}

	public void setGaPurchaseManufacturer(String gaPurchaseManufacturer) {
		this.gaPurchaseManufacturer = gaPurchaseManufacturer;
	}

	public String getGaSalesSoldCredit() {
		return gaSalesSoldCredit;
	}

	public void setGaSalesSoldCredit(String gaSalesSoldCredit) {
		this.gaSalesSoldCredit = gaSalesSoldCredit;
	}

	public String getGaSalesOutboundFreight() {
		return gaSalesOutboundFreight;
	}

	public void setGaSalesOutboundFreight(String gaSalesOutboundFreight) {
		this.gaSalesOutboundFreight = gaSalesOutboundFreight;
	}

	public String getGaCogs() {
		return gaCogs;
	}

	public void setGaCogs(String gaCogs) {
		this.gaCogs = gaCogs;
	}

	public String getGaCogsScrap() {
		return gaCogsScrap;
	}

	public void setGaCogsScrap(String gaCogsScrap) {
		this.gaCogsScrap = gaCogsScrap;
	}

	public String getGaAccumulatedDepreciation() {
		return gaAccumulatedDepreciation;
	}

	public void setGaAccumulatedDepreciation(String gaAccumulatedDepreciation) {
		this.gaAccumulatedDepreciation = gaAccumulatedDepreciation;
	}

	/**
	 * May return null; see the note on the field before unboxing it.
	 */
	public Boolean getAddLaborCost() {
		return addLaborCost;
	}

	public void setAddLaborCost(Boolean addLaborCost) {
		this.addLaborCost = addLaborCost;
	}

	public Boolean getAddMachineCost() {
		return addMachineCost;
	}

	public void setAddMachineCost(Boolean addMachineCost) {
		this.addMachineCost = addMachineCost;
	}

	public String getGaCostOfMachine() {
		return gaCostOfMachine;
	}

	public void setGaCostOfMachine(String gaCostOfMachine) {
		this.gaCostOfMachine = gaCostOfMachine;
	}

	public String getGaBusinessIncome() {
		return gaBusinessIncome;
	}

	public void setGaBusinessIncome(String gaBusinessIncome) {
		this.gaBusinessIncome = gaBusinessIncome;
	}

	public String getGaAp() {
		return gaAp;
	}

	public void setGaAp(String gaAp) {
		this.gaAp = gaAp;
	}

	public String getGaAr() {
		return gaAr;
	}

	public void setGaAr(String gaAr) {
		this.gaAr = gaAr;
	}

	public String getGaVendorPaymentVariance() {
		return gaVendorPaymentVariance;
	}

	public void setGaVendorPaymentVariance(String gaVendorPaymentVariance) {
		this.gaVendorPaymentVariance = gaVendorPaymentVariance;
	}

	public String getGaArBankTransferFee() {
		return gaArBankTransferFee;
	}

	public void setGaArBankTransferFee(String gaArBankTransferFee) {
		this.gaArBankTransferFee = gaArBankTransferFee;
	}

	public String getGaExchangeGainLoss() {
		return gaExchangeGainLoss;
	}

	public void setGaExchangeGainLoss(String gaExchangeGainLoss) {
		this.gaExchangeGainLoss = gaExchangeGainLoss;
	}

	public String getGaChecking() {
		return gaChecking;
	}

	public void setGaChecking(String gaChecking) {
		this.gaChecking = gaChecking;
	}

	/**
	 * Returns null when no number has been set.
	 */
	public Integer getNextCheckNumber() {
		return nextCheckNumber;
	}

	public void setNextCheckNumber(Integer nextCheckNumber) {
		this.nextCheckNumber = nextCheckNumber;
	}

	/**
	 * Returns null when no batch number has been set. As with nextCheckNumber, nothing here
	 * advances it.
	 */
	public Integer getGlBatchNumber() {
		return glBatchNumber;
	}

	public void setGlBatchNumber(Integer glBatchNumber) {
		this.glBatchNumber = glBatchNumber;
	}

	/**
	 * May return null, which a condition must not unbox directly.
	 */
	public Boolean getAcceptZero() {
		return acceptZero;
	}

	public void setAcceptZero(Boolean acceptZero) {
		this.acceptZero = acceptZero;
	}

	public Integer getAcceptTransactionBackDays() {
		return acceptTransactionBackDays;
	}

	public void setAcceptTransactionBackDays(Integer acceptTransactionBackDays) {
		this.acceptTransactionBackDays = acceptTransactionBackDays;
	}

	public String getGaUnbilled() {
		return gaUnbilled;
	}

	public void setGaUnbilled(String gaUnbilled) {
		this.gaUnbilled = gaUnbilled;
	}

	public String getGaUnbilledIncome() {
		return gaUnbilledIncome;
	}

	public void setGaUnbilledIncome(String gaUnbilledIncome) {
		this.gaUnbilledIncome = gaUnbilledIncome;
	}

	/**
	 * Returns the raw text; turning it into a Date is up to the caller.
	 */
	public String getGlLockDate() {
		return glLockDate;
	}

	public void setGlLockDate(String glLockDate) {
		this.glLockDate = glLockDate;
	}

	public String getCheckPrint() {
		return checkPrint;
	}

	public void setCheckPrint(String checkPrint) {
		this.checkPrint = checkPrint;
	}

	/**
	 * May return null, like the other Boolean settings.
	 */
	public Boolean getZipTaxRate() {
		return zipTaxRate;
	}

	public void setZipTaxRate(Boolean zipTaxRate) {
		this.zipTaxRate = zipTaxRate;
	}

	public String getGaValuationStorage() {
		return gaValuationStorage;
	}

	public void setGaValuationStorage(String gaValuationStorage) {
		this.gaValuationStorage = gaValuationStorage;
	}

	public String getGaDepreciationReserves() {
		return gaDepreciationReserves;
	}

	public void setGaDepreciationReserves(String gaDepreciationReserves) {
		this.gaDepreciationReserves = gaDepreciationReserves;
	}

	public String getGaFinancingExpenses() {
		return gaFinancingExpenses;
	}

	/**
	 * Like every setter here, stores the value without any check, so null clears the setting and
	 * an unknown account number is accepted.
	 */
	public void setGaFinancingExpenses(String gaFinancingExpenses) {
		this.gaFinancingExpenses = gaFinancingExpenses;
	}
}
