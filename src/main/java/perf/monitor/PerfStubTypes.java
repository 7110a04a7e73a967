/*
 * Declares five memberless nested classes, and DerivedStub extending BaseStub is their only
 * relation.
 */
package perf.monitor;

public class PerfStubTypes {

	public static class EmptyStub {
	}

	public static class MarkerStub {
	}

	public static class BaseStub {
	}

	public static class DerivedStub extends BaseStub {
	}

	public static class SpareStub {
	}
}
