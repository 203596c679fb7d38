/*
 * Checks ServiceFilter and ServiceFilters over suppliers of "a" and "b". It covers direct tests on
 * the supplied service, null handling, chaining with then, fallbackTo and invert, and the allOf
 * and anyOf combinations of filters or predicates. The yes and no filters write their names into
 * consulted, so the order of calls and any short-circuit show up in that list.
 */
package xyz.elvozo.service.binder.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import xyz.elvozo.service.binder.TestSupplier;
import xyz.elvozo.service.binder.util.ServiceSupplier;

class ServiceFiltersTest {

	private final ServiceSupplier<String> a = new TestSupplier<>("a");
	private final ServiceSupplier<String> b = new TestSupplier<>("b");

	/**
	 * The names of the filters below, in the order they were consulted.
	 */
	private final List<String> consulted = new ArrayList<>();
	/**
	 * ArrayList.add returns true, so yes always passes and no, which negates it, always fails,
	 * while both record that they were called.
	 */
	private final ServiceFilter<String> yes = supplier -> consulted.add("yes");
	private final ServiceFilter<String> no = supplier -> !consulted.add("no");

	@Test
	void filteringDirectlyRejectsNullSuppliersAndTestsTheService() {
		ServiceFilter<String> isA = ServiceFilters.filteringDirectly("a"::equals);

		// filteringDirectly answers false for a null supplier instead of calling the predicate.
		assertFalse(isA.passes(null));
		assertTrue(isA.passes(a));
		assertFalse(isA.passes(b));
	}

	@Test
	void nullSuppliersAreRejectedOrThrowOn() {
		ServiceFilter<String> isA = ServiceFilters.filteringDirectly("a"::equals);

		assertFalse(ServiceFilters.rejectingNulls().passes(null));
		assertTrue(ServiceFilters.<String>rejectingNulls().passes(a));
		assertThrows(NullPointerException.class, () -> ServiceFilters.throwingOnNulls().passes(null));
		// throwOnNulls makes even the pass-all nonFiltering filter throw on null, while the two
		// lines below show that results for non-null suppliers are unchanged.
		assertThrows(NullPointerException.class, () -> ServiceFilters.<String>nonFiltering().throwOnNulls().passes(null));
		assertTrue(isA.throwOnNulls().passes(a));
		assertFalse(isA.throwOnNulls().passes(b));
	}

	@Test
	void thenAndFallbackToShortCircuitAndInvertNegates() {
		// no.then(yes) stops at no and yes.fallbackTo(no) stops at yes, so only "no" and then
		// "yes" are recorded.
		assertFalse(no.then(yes).passes(a));
		assertTrue(yes.fallbackTo(no).passes(a));
		assertEquals(List.of("no", "yes"), consulted);

		assertFalse(yes.then(no).passes(a));
		assertTrue(no.fallbackTo(yes).passes(a));
		assertFalse(yes.invert().passes(a));
		assertTrue(no.invert().passes(a));
	}

	@Test
	void allOfAndAnyOfCombineFiltersInOrderAndPassEverythingWhenEmpty() {
		assertFalse(ServiceFilters.allOf(yes, yes, no).passes(a));
		assertTrue(ServiceFilters.anyOf(no, no, yes).passes(a));
		// allOf stops at the first failing filter and anyOf at the first passing one. Here each
		// reaches its last filter, recording yes, yes, no, then no, no, yes.
		assertEquals(List.of("yes", "yes", "no", "no", "no", "yes"), consulted);

		// An empty call needs a typed array: with no arguments both overloads would match.
		@SuppressWarnings("unchecked")
		ServiceFilter<String>[] none = new ServiceFilter[0];
		// With no filters, allOf and anyOf both pass, even for a null supplier.
		assertTrue(ServiceFilters.allOf(none).passes(null));
		assertTrue(ServiceFilters.anyOf(none).passes(null));
		// A null element is rejected when the combination is built, not later when it is tested.
		assertThrows(NullPointerException.class, () -> ServiceFilters.allOf(yes, null));
	}

	@Test
	void allOfAndAnyOfPredicatesTestTheService() {
		Predicate<String> startsWithA = service -> service.startsWith("a");
		Predicate<String> isLong = service -> service.length() > 1;

		assertTrue(ServiceFilters.allOf(startsWithA, startsWithA).passes(a));
		assertFalse(ServiceFilters.allOf(startsWithA, isLong).passes(a));
		assertTrue(ServiceFilters.anyOf(isLong, startsWithA).passes(a));
		assertFalse(ServiceFilters.anyOf(isLong, startsWithA).passes(b));
		// The predicate form of anyOf answers false for a null supplier, where calling startsWith
		// on null would throw.
		assertFalse(ServiceFilters.anyOf(startsWithA.negate()).passes(null));
	}

}
