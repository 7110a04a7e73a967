// Stand-in for the Facebook SDK's LoginResult (obfuscated b.g.a0.g_2); the app reads nothing of it.
package b.g.a0;

public class g_2 {
}
