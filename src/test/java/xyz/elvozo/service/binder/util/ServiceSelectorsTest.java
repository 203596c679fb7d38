/*
 * Checks the ServiceSelectors factories. selectingFirst and selectingSingle pick from a stream of
 * suppliers, and the derived selectors filter or sort that stream before the base selection runs.
 */
package xyz.elvozo.service.binder.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import xyz.elvozo.service.binder.TestSupplier;
import xyz.elvozo.service.binder.comparator.ServiceComparators;
import xyz.elvozo.service.binder.filter.ServiceFilters;

class ServiceSelectorsTest {

	private final ServiceSupplier<String> a = new TestSupplier<>("a");
	private final ServiceSupplier<String> b = new TestSupplier<>("b");

	@Test
	void selectingFirstTakesTheFirstAndLeavesTheRestUnread() {
		List<ServiceSupplier<String>> read = new ArrayList<>();

		assertEquals(Optional.of(a), ServiceSelectors.<String>selectingFirst().select(Stream.of(a, b).peek(read::add)));
		// peek recorded only a, which shows selectingFirst reads no more of the stream than its
		// first element.
		assertEquals(List.of(a), read);
		assertEquals(Optional.empty(), ServiceSelectors.<String>selectingFirst().select(Stream.empty()));
	}

	@Test
	void selectingSingleTakesOnlyASoleSupplier() {
		assertEquals(Optional.of(a), ServiceSelectors.<String>selectingSingle().select(Stream.of(a)));
		// With two suppliers, selectingSingle returns empty rather than choosing one of them.
		assertEquals(Optional.empty(), ServiceSelectors.<String>selectingSingle().select(Stream.of(a, b)));
	}

	@Test
	void derivedSelectorsSelectAmongPassingSuppliersInTheComparatorsOrder() {
		ServiceSelector<String> filtered = ServiceSelectors.<String>selectingSingle().fromFiltered(ServiceFilters.filteringDirectly("b"::equals));
		ServiceSelector<String> sorted = ServiceSelectors.<String>selectingFirst().fromSorted(ServiceComparators.<String>comparingDirectly(Comparator.reverseOrder()));

		// Filtering leaves only b for selectingSingle, and sorting in reverse order puts b ahead
		// of a for selectingFirst.
		assertEquals(Optional.of(b), filtered.select(Stream.of(a, b)));
		assertEquals(Optional.of(b), sorted.select(Stream.of(a, b)));
	}

}
