/*
 * Declares an empty class with no fields or methods.
 */
package risk.report;

public class RiskReportStub {
}
