package com.wellelia.pixelengine.physics;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.entity.Entity;

public final class ParticleIntegrator
{
    /**
     * One integration step from the velocity and the accumulated force; force is cleared at the
     * end.
     */
    public void integrate(Entity owner)
    {
        final float dt = ObjectRegistry.globalTimer.deltaSeconds;
        
        final float v_prevX = owner.velocity.x;
        final float v_prevY = owner.velocity.y;
        final float v_prevZ = owner.velocity.z;

        // drag/resistance = velocity squared
        final float dragFactorX = Math.signum(v_prevX);
        // Multiplying by the sign of the velocity keeps drag opposed to motion: v = -2 and drag
        // 0.5 give +2.
        final float resistanceForceX = -dragFactorX * v_prevX * v_prevX * owner.dragX.getScaled();

        final float dragFactorY = Math.signum(v_prevY);
        final float resistanceForceY = -dragFactorY * v_prevY * v_prevY * owner.dragY.getScaled();

        final float dragFactorZ = Math.signum(v_prevZ);
        final float resistanceForceZ = -dragFactorZ * v_prevZ * v_prevZ * owner.dragZ.getScaled();
        
        
        // adjust the force to include drag
        final float accelerationX = owner.force.x + resistanceForceX;
        final float accelerationY = owner.force.y + resistanceForceY;
        final float accelerationZ = owner.force.z + resistanceForceZ;


        // v_now = v_prev+ a*dt
        float v_nowX = v_prevX + accelerationX * dt;
        float v_nowY = v_prevY + accelerationY * dt;
        float v_nowZ = v_prevZ + accelerationZ * dt;
        
        // if sign changes, velocity is overshooting, clamp them
        if (Math.signum(owner.force.x) != Math.signum(accelerationX) && dragFactorX != Math.signum(v_nowX))
        {
            v_nowX = 0f;
        }

        if (Math.signum(owner.force.y) != Math.signum(accelerationY) && dragFactorY != Math.signum(v_nowY))
        {
            v_nowY = 0f;
        }
        
        if (Math.signum(owner.force.z) != Math.signum(accelerationZ) && dragFactorZ != Math.signum(v_nowZ))
        {
            v_nowZ = 0f;
        }
        
        // integrate position using the average velocity

        // l_now = l_prev + (v_now + v_prev) / 2 * dt
        final float deltaX = ((v_prevX + v_nowX) / 2f ) * dt;
        final float deltaY = ((v_prevY + v_nowY) / 2f ) * dt;
        final float deltaZ = ((v_prevZ + v_nowZ) / 2f ) * dt;

        owner.position.x = owner.position.x + deltaX;
        owner.position.y = owner.position.y + deltaY;
        owner.position.z = owner.position.z + deltaZ;
        
        // The transform follows the new position, as the position setters keep it.
        owner.transform.x = owner.position.x;
        owner.transform.y = owner.position.y;
        owner.transform.z = owner.position.z;

        
        // save current velocity for next time    
        owner.velocity.x = v_nowX;
        owner.velocity.y = v_nowY;
        owner.velocity.z = v_nowZ;
        
        // Forces must be added again every frame; they do not carry over.
        owner.force.x = 0f;
        owner.force.y = 0f;
        owner.force.z = 0f;

    }
}
