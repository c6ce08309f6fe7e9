// Stand-in for the obfuscated chart library that StatActivity uses: the point marker style.
package a.a.a;

public enum m {
    POINT
}
