package com.solvelix.alphablitz;

class PathResolver{

	public static String resolve(String path){
		int i=path.indexOf( ":/",0 );
		if( i==-1 || path.indexOf( "/",0 )!=i+1 ){
			if( !path.startsWith( "./" ) && !path.startsWith( "/" ) ){
				path="monkey://data/"+path;
			}
		}
		return path;
	}

}
