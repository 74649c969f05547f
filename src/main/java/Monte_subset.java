/**
 * Prints one line naming the compiled subset when run.
 */
public class Monte_subset {
	
	public static void main (String args[]) {
		System.out.println("Compiled Monte Lib Subset for JavaGrinders");
	
	}
};
