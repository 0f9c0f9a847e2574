/*
 * Keeps a fixed-size array of Android MediaPlayer sound effects and background music. init fills
 * the slots in order and returns each slot index, which callers then pass to play, stop and
 * IsOver. Playback only starts when the saved switch values equal CData.SWITCH_OPEN. bPause marks
 * slots paused by stop, so the next play rewinds them to the start.
 */
package engine.sound;

import android.content.Context;
import android.media.MediaPlayer;

import engine.data.CData;
import engine.gamecode.res.CResources;

import jalratec.pair.free.cn.main;

public class CSfxMedia {
    MediaPlayer[] mediaArr;
    boolean[] bPause;	  //使用它记录:音效文件原始状态,pause后为true
    Context mContext;
    /**
     * sfxCount is the array capacity, and mediaCount is the next free slot.
     */
    int sfxCount = 0;
    int mediaCount = 0;

    public CSfxMedia(Context mc, int count) {
        mContext = mc;
        sfxCount = count;
        mediaArr = new MediaPlayer[sfxCount];
        bPause = new boolean[sfxCount];
    }

    /**
     * @param rid
     *            :rid of sfx
     * @return int: sfx id in media array
     */
    public int init(int rid) {
        // A call after count slots are filled throws ArrayIndexOutOfBoundsException.
        mediaArr[mediaCount] = MediaPlayer.create(mContext, rid);
        bPause[mediaCount] = false;
        mediaCount++;
        // The first call returns 0 and the second returns 1.
        return mediaCount - 1;
    }

    /**
     * @param id : sfx id in array
     */
    public void play(int id) {
        // 音效开启 (101)
        if (main.save.getData("soundswitch", 0) == CData.SWITCH_OPEN) {
                if (bPause[id]) {
                    mediaArr[id].seekTo(0);
                    bPause[id] = false;
                }
                // This runs on every call, so each play restarts the sound from the beginning.
                mediaArr[id].seekTo(0);
                mediaArr[id].start();
                mediaArr[id].setLooping(false);
        }
    }

    /**
     * @param id : sfx id in array
     * @param bLoop : whether to loop playback
     */
    public void play(int id, boolean bLoop) {
        // 音效开启 (101)
        if (main.save.getData("soundswitch", 0) == CData.SWITCH_OPEN) {
            if (bPause[id]) {
                mediaArr[id].seekTo(0);
                bPause[id] = false;
            }
            // With no unconditional seek here, a sound that was not stopped resumes from its
            // current position.
            mediaArr[id].start();
            if (bLoop) {
                mediaArr[id].setLooping(true);
            } else {
                mediaArr[id].setLooping(false);
            }
        }
    }

    public void stop() {
        for (int i = 0; i < mediaArr.length; i++) {
            try {
                // Slots that init never filled are null, so the exception is swallowed and their
                // bPause flag stays unchanged.
                mediaArr[i].pause();
                bPause[i] = true;
            } catch (Exception e) {

            }
        }
    }

    /**
     * @param id : sfx id in array
     */
    public void stop(int id) {
        try {
            mediaArr[id].pause();
            bPause[id] = true;
        } catch (Exception e) {

        }
    }

    /**
     * This also returns true for a sound that stop has paused.
     */
    public boolean IsOver(int id) {
        return !mediaArr[id].isPlaying();
    }

    public void stopAll() {
        // Only the slots filled by init hold a player.
        for (int i = 0; i < mediaCount; i++) {
            mediaArr[i].stop();
            mediaArr[i].reset();
            mediaArr[i].release();
        }
        mediaArr = null;
    }

    public void stopbg() {
        stop(CResources.sfx_bg);
    }

    /**
     * play music if music id is not playing
     */
    public void openbg() {
        if (main.save.getData("soundbgswitch", 0) == CData.SWITCH_OPEN) {
            // Music that is already playing is left alone, so calling this repeatedly does not
            // restart it.
            boolean isPlay = mediaArr[CResources.sfx_bg].isPlaying();
            if (!isPlay) {
                if (bPause[CResources.sfx_bg]) {
                    mediaArr[CResources.sfx_bg].seekTo(0);
                    bPause[CResources.sfx_bg] = false;
                }
                mediaArr[CResources.sfx_bg].start();
                mediaArr[CResources.sfx_bg].setLooping(true);
            }

        }
    }
}
