/*
 * Checks the ServiceComparator combinators over two test suppliers of "a" and "b": comparing the
 * supplied services directly, reversing, reducing a result to its sign, chaining a tie-breaker,
 * and the no-op comparator that leaves order unchanged.
 */
package xyz.elvozo.service.binder.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import xyz.elvozo.service.binder.TestSupplier;
import xyz.elvozo.service.binder.util.ServiceSupplier;

class ServiceComparatorsTest {

	private final ServiceSupplier<String> a = new TestSupplier<>("a");
	private final ServiceSupplier<String> b = new TestSupplier<>("b");
	private final ServiceComparator<String> natural = ServiceComparators.<String>comparingDirectly(Comparator.naturalOrder());

	@Test
	void comparingDirectlyComparesTheServicesAndRejectsNullSuppliers() {
		assertTrue(natural.compare(a, b) < 0);
		assertTrue(natural.compare(b, a) > 0);
		// comparingDirectly throws NullPointerException for a null supplier on either side rather
		// than giving nulls a place in the order.
		assertThrows(NullPointerException.class, () -> natural.compare(a, null));
		assertThrows(NullPointerException.class, () -> natural.compare(null, a));
	}

	@Test
	void reversedSwapsAndComparisonSignNormalizes() {
		// far returns 42 when the first argument is a and -7 otherwise, so comparisonSign turns 42
		// into 1 and -7 into -1.
		ServiceComparator<String> far = (s1, s2) -> s1 == a ? 42 : -7;

		assertTrue(natural.reversed().compare(a, b) > 0);
		assertEquals(1, far.comparisonSign(a, b));
		assertEquals(-1, far.comparisonSign(b, a));
	}

	@Test
	void thenComparingConsultsTheSecondOnlyOnTies() {
		AtomicInteger ties = new AtomicInteger();
		ServiceComparator<String> second = (s1, s2) -> {
			ties.incrementAndGet();
			return natural.compare(s1, s2);
		};

		// The no-op comparator ties on every pair, so second decides that a comes before b. On the
		// next line the reversed comparator already puts a after b, so second is not called there
		// and ties ends at 1.
		assertTrue(ServiceComparators.<String>nopComparator().thenComparing(second).compare(a, b) < 0);
		assertTrue(natural.reversed().thenComparing(second).compare(a, b) > 0);
		assertEquals(1, ties.get());
	}

	@Test
	void nopComparatorKeepsTheSourceOrder() {
		// Sorting b, a with the no-op comparator keeps b first, because every pair ties and
		// Stream.sorted is stable on ordered streams.
		List<ServiceSupplier<String>> sorted = Stream.of(b, a).sorted(ServiceComparators.<String>nopComparator().toComparator()).collect(Collectors.toList());

		assertEquals(List.of(b, a), sorted);
	}

}
