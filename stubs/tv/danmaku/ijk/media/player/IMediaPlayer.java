// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer: the native media player's interface, used here only as
// the type of a field that nothing sets (the CC replay player is the CC stand-in's own).
package tv.danmaku.ijk.media.player;

/**
 * Declares none of ijkplayer's player methods.
 */
public interface IMediaPlayer {
}
