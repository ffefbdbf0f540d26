// Stand-in for DroidFix's io.github.bunnyblue.droidfix.AntilazyLoad: the class that a hot-fix build step made every class
// refer to (System.out.println(AntilazyLoad.class)) so that none was pre-verified. It does nothing; it only has to exist.
package io.github.bunnyblue.droidfix;

public class AntilazyLoad {
}
