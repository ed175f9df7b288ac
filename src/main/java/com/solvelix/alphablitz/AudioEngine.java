/*
 * Static front for a single AudioManager: each method forwards to m_manager, so setManager must
 * run first or calls throw NullPointerException. Mutators return 0 whatever the outcome, while
 * state and channel queries return what the manager reports. Music and sound paths go through
 * PathResolver before they reach the manager.
 */
package com.solvelix.alphablitz;

class AudioEngine{
	static AudioManager m_manager;

	public static int musicState(){
		return m_manager.getMusicState();
	}

	public static int setMusicVolume(float volume){
		m_manager.setMusicVolume(volume);
		return 0;
	}

	public static int findFreeChannel(int priority){
		return m_manager.findFreeChannel( priority );
	}

	public static int setChannelVolume(int channel, float volume){
		m_manager.setChannelVolume(channel, volume);
		return 0;
	}
	
	/**
	 * A null holder or a holder without a source is skipped silently and still returns 0, so
	 * callers cannot tell whether anything played.
	 */
	public static int playChannel( SourceHolder sound, int channel, int loops ){
		if(sound!=null && sound.source!=null) {
			m_manager.playChannel( sound.source, channel, loops );
		}
		return 0;
	}
	 
	public static int setManager( AudioManager manager ){
		m_manager = manager;
		return 0;
	}
	
	public static int playMusic( String path, int looping ){
		return m_manager.playMusic( PathResolver.resolve( path ), looping );
	}

	/**
	 * A null sample from the manager yields null rather than an empty holder; playChannel accepts
	 * that null without error.
	 */
	public static SourceHolder loadSound(String path){
		SoundSample sample = m_manager.loadSound(PathResolver.resolve(path));
		return sample != null ? new SourceHolder().setSource(sample) : null;
	}

	public static int stopChannel(int channel){
		m_manager.stopChannel(channel);
		return 0;
	}

	public static int setChannelPan(int channel, float pan){
		m_manager.setChannelPan(channel, pan);
		return 0;
	}

	public static AudioManager getManager(){
		return m_manager;
	}

	public static int pauseMusic(){
		m_manager.pauseMusic();
		return 0;
	}

	public static int pauseChannel(int channel){
		m_manager.pauseChannel(channel);
		return 0;
	}

	public static int resumeMusic(){
		m_manager.resumeMusic();
		return 0;
	}

	public static int resumeChannel(int channel){
		m_manager.resumeChannel(channel);
		return 0;
	}

	public static int stopMusic(){
		m_manager.stopMusic();
		return 0;
	}

	/**
	 * Pauses the music and the playing channels without changing their states (see
	 * AudioManager.pauseAll).
	 */
	public static int pauseAll(){
		m_manager.pauseAll();
		return 0;
	}

	/**
	 * Resumes what pauseAll paused.
	 */
	public static int resumeAll(){
		m_manager.resumeAll();
		return 0;
	}

	/**
	 * Returns the channel's state: 0 stopped, 1 playing, 2 paused.
	 */
	public static int channelState(int channel){
		return m_manager.getChannelState(channel);
	}
	
}
