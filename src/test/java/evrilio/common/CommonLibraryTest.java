package evrilio.common;

import static org.junit.jupiter.api.Assertions.*;

import evrilio.foxta.business.module.fondsup.BritishInterfaceType;
import org.junit.jupiter.api.Test;

class CommonLibraryTest {

	@Test
	void findEnumValueWithCodeReadsTheCodeNotTheOrder() {
		assertSame( BritishInterfaceType.STICKING, Tools.findEnumValueWithCode( BritishInterfaceType.class, 2, BritishInterfaceType.RUBBING ) );
		assertSame( BritishInterfaceType.RUBBING, Tools.findEnumValueWithCode( BritishInterfaceType.class, 9, BritishInterfaceType.RUBBING ) );
	}

	@Test
	void truncateRoundsToTheDisplayedPrecision() {
		// GroupInfluenceCalculationWizard: 12 piles over 30 m by 10 m give 6 along x.
		assertEquals( 6, (int) GUIFactory.INTEGER_FORMATTER.truncate( Math.sqrt( 12 * 30d / 10 ) ) );
		assertEquals( 0.7, GUIFactory.DECIMAL_FORMATTER_00.truncate( ( 0.6 + 0.8 ) / 2 ) );
		assertEquals( 0.69, GUIFactory.DECIMAL_FORMATTER_00.truncate( 0.6899999999 ) );
		assertEquals( 1.234568, Tools.truncateValue( 1.2345678, GUIFactory.DECIMAL_FORMATTER_000000 ) );
		assertEquals( 0.00123, GUIFactory.SCIENTIFIC_FORMATTER_00E00.truncate( 0.0012345 ) );
	}

	@Test
	void stringToValueGivesADoubleForSpinners() throws Exception {
		Object value = GUIFactory.DECIMAL_FORMATTER_0.stringToValue( GUIFactory.DECIMAL_FORMATTER_0.format( 2.54 ) );
		assertEquals( Double.valueOf( 2.5 ), value );
	}

	@Test
	void doubleSpinnerHoldsDoublesAndIntegerSpinnerIntegers() {
		assertTrue( GUIFactory.createSpinnerNum( 1, 0, 10, 1, 50, GUIFactory.INTEGER_FORMATTER ).getValue() instanceof Double );
		assertTrue( GUIFactory.createSpinnerNum( 1, 0, 10, 1, 50 ).getValue() instanceof Integer );
	}

	@Test
	void unknownLabelKeyIsShownAsItself() {
		assertEquals( "no_such_key_for_test", Resource.getLabel( "no_such_key_for_test" ) );
		assertEquals( "a 3 b", Resource.getLabel( "a %n b", new String[] { "%n", "3" } ) );
	}

	@Test
	void indexOf2GivesThePositionOrMinusOne() {
		SmartList<String> list = new SmartList<String>().add2( "a" ).add2( null ).add2( "c" );
		assertEquals( 2, list.indexOf2( "c" ) );
		assertEquals( 1, list.indexOf2( null ) );
		assertEquals( -1, list.indexOf2( "z" ) );
		assertEquals( -1, Tools.indexOf( new String[] { "a" }, null ) );
	}

	@Test
	void cloneSequenceIsIndependent() {
		List2<Integer> list = new SmartList<>( new Integer[] { 1, 2 } );
		Sequence<Integer> clone = list.cloneSequence();
		list.add( 3 );
		list.set( 0, 9 );
		assertEquals( 2, clone.size() );
		assertEquals( 1, clone.getFirst() );
		assertEquals( 2, clone.getLast() );
	}

	@Test
	void addAllAndFilterKeepOrder() {
		List2<Integer> list = new SmartList<>();
		list.addAll( new SmartList<>( new Integer[] { 4, 5, 6 } ).filter( i -> i != 5 ) );
		list.addAll( new Integer[] { 7 } );
		assertEquals( java.util.List.of( 4, 6, 7 ), list );
	}
}
