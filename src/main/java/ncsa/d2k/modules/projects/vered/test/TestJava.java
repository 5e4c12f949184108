/*
 * Prints a string after replacing every whitespace character with a space.
 */
package ncsa.d2k.modules.projects.vered.test;

public class TestJava {
	public static void main(String[] args) {
		String str = "space , tab\t, newline\n, slash R\r";
		
		str = str.replaceAll("\\s", " ");
		System.out.println(str);
	}
}
