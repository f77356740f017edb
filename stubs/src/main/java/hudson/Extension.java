// Stand-in for Jenkins core's Extension: marks what Jenkins registers.
package hudson;

public @interface Extension {}
