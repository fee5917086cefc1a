/*
 * Drawer layout whose non-animated open and close set the drawer straight to fully open or fully
 * closed. They mark the state idle and set visibility directly, while animated calls go to the
 * superclass. Touch interception returns false instead of throwing an
 * ArrayIndexOutOfBoundsException.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ExtDrawerLayout extends DrawerLayout
{
	public ExtDrawerLayout( final Context context ) {
		super( context );
	}

	public ExtDrawerLayout( final Context context, final AttributeSet attrs ) {
		super( context, attrs );
	}

	@Override
	public void openDrawer( int gravity, boolean animate )
	{
		if( animate )
		{
			super.openDrawer( gravity, true );
		}
		else
		{
			final View drawer = findDrawerWithGravity( gravity );
			moveDrawerToOffset( drawer, 1.00f );
			updateDrawerState( gravity, STATE_IDLE, drawer );
			drawer.setVisibility( VISIBLE );
		}
	}

	@Override
	public void closeDrawer( final int gravity, final boolean animate )
	{
		if( animate )
		{
			super.closeDrawer( gravity, true );
		}
		else
		{
			closeDrawerImmediately( gravity );
		}
	}

	private void closeDrawerImmediately( int gravity )
	{
		final View drawer = findDrawerWithGravity( gravity );
		moveDrawerToOffset( drawer, 0.00f );
		updateDrawerState( gravity, STATE_IDLE, drawer );
		drawer.setVisibility( INVISIBLE );
	}

	@Override
	public boolean isDrawerView( final View child ) {
		// Widens the inherited check to public access.
		return super.isDrawerView( child );
	}

	@Override
	public boolean onInterceptTouchEvent( final MotionEvent ev )
	{
		try {
			return super.onInterceptTouchEvent( ev );
		}
		catch( final ArrayIndexOutOfBoundsException e ) {
			// Returning false leaves the event uncaptured, so child views still receive it.
			return false;
		}
	}
}
