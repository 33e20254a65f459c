/*
 * Plays MIDI or WAV resources through one current Player, with an optional cache of prepared
 * players. preload realizes and prefetches a player and keeps it under its normalized path. play
 * either reuses the current player for the same track or switches tracks, stopping the old player
 * first and taking a cached one when available. stop closes only players that are not in the
 * cache, so cached ones stay usable.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

//	音频播放器 
public class SoundPlayer{
	
    private Player player;
    private String currentPath;
    private Hashtable cache;

    public void preload(String path){
    	path=normalizePath(path);
    	if(cache==null){
    		cache=new Hashtable();
    	}
    	if (!cache.containsKey(path)){
    		Player np=createPlayer(path);   		
    		if(np!=null){
    			cache.put(path,np);
    		}
    	}
    }
 
    public void play(String path,int times){   	
    	if(!Utils.soundOn){
    		return;
    	}
    	path=normalizePath(path);
    	// Same track: the current player is started again with the new loop count, with no stop or
    	// reload.
    	if(path.equals(currentPath)){
    		startPlayback(times,path);   		
    	}else{
    		startPlayer(path,times,true);    		
    	}
    }
    
 	private void startPlayer(String path,int times,boolean force){
 		if(!force&&player!=null&&player.getState()==Player.STARTED){
 			return;
 		}
 		stop();
 		if(cache!=null&&cache.containsKey(path)){
 			player=(Player)cache.get(path);
 		}else{
 			player=createPlayer(path);
 		}
 		startPlayback(times,path);
    }
 		
    private Player createPlayer(String path){
 		try{
 			InputStream is=getClass().getResourceAsStream(path);
 			if(is==null){
 				return null;
 			}
 			Player np=Manager.createPlayer(is,getMimeType(path));
 			np.realize();
		    np.prefetch();
		    return np;
 		}catch(Exception ex){
 			return null;
 		}
 	}
 		
    private void startPlayback(int times,String path){
 		if(player!=null){
 			try{
 				// A times value of 1 or less leaves the player's loop count unchanged.
 				if(times>1){
 					player.setLoopCount(times);
 				}
 				player.start();
 				currentPath=path;
 			}catch(Exception ex){
 			}
 		}
 	}
 		
    public void stop(){
 		if (player!=null){
 			try{
 				player.stop();
 				// A preloaded player stays open in the cache for its next play.
 				if(cache==null||!cache.contains(player)){
 					player.close();
 				}
 				player=null;
 			}catch(MediaException ex){	
 			}
 		}
 		currentPath=null;
     }
 	
	/**
	 * For example, "bgm" becomes "/bgm.mid"; a name that contains a dot keeps its extension.
	 */
	private String normalizePath(String path){
 		if(!path.startsWith("/")){
 			path="/"+path;
 		}
         	if (path.indexOf(".")==-1){
 			path+=".mid";
 		}
 		return path;
 	}
 	
    private String getMimeType(String path){
 		// Anything not ending in .wav is treated as MIDI.
 		return path.endsWith(".wav")?"audio/x-wav":"audio/midi";
 	}
}
