// Stand-in for an obfuscated media-picker library (h.v.a.*, its image engine), which no registry serves:
// the album is Android's own picker, so the engine draws nothing itself.
package h.v.a.l.b;

public class a_2 {
}
