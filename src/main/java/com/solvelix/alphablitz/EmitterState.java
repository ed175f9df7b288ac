package com.solvelix.alphablitz;

// Per-instance emission state (timers and spawn accumulator) for a shared
// ParticleEmitter configuration.
class EmitterState {

    // Particle batch this state emits into.
    ParticleBatch timeLeft;

    // Shared emitter config — source of rate/delay/duration/initialBurst
    // and the sprite.
    ParticleEmitter emitter;

    // Remaining delay. Counts down on update.
    float delayTimer;
    // Remaining duration. Counts down on update; emission ceases
    // when this hits zero.
    float durationTimer;
    // Accumulator for fractional particle spawns — (rate * dt).
    float spawnAccumulator;

    // Reset timer fields from the shared emitter's config values.
    public final int resetTimers() {
        // Seeding the accumulator with initialBurst makes the first emitting update spawn that
        // many particles at once, plus rate × dt.
        delayTimer = emitter.delay;
        durationTimer = emitter.duration;
        spawnAccumulator = emitter.initialBurst;
        return 0;
    }

    // 1 if this state is still waiting to emit or can emit, else 0.
    public final int isActive() {
        // When seo is set, the state is never active. A pending delay counts as active. An expired
        // duration, or a rate of zero with less than one particle queued, means nothing more will
        // spawn.
        if (emitter.seo) return 0;
        if (emitter.delay > 0f && delayTimer > 0f) return 1;
        if (emitter.duration > 0f && durationTimer <= 0f) return 0;
        if (emitter.rate <= 0f && spawnAccumulator < 1f) return 0;
        return 1;
    }

    // Acquire the sprite via the shared emitter and reset timers.
    public final EmitterState start(ParticleBatch pool, ParticleEmitter shared) {
        this.timeLeft = pool;
        this.emitter = shared;
        // Each start acquires the sprite once and stop releases it, so the two calls must pair.
        shared.onLoopStart();
        resetTimers();
        return this;
    }

    public final EmitterState init(ParticleBatch pool, ParticleEmitter shared) {
        start(pool, shared);
        return this;
    }

    // Release the sprite.
    public final int stop() {
        this.timeLeft = null;
        emitter.onLoopEnd();
        return 0;
    }

    // Per-frame update. Mirrors ParticleEmitter.updateParticles but uses
    // this state's timers and batch.
    public final int update(float deltaTime, float angleDegrees, float scaleX, float scaleY) {
        if (emitter.seo) return 0;
        if (!emitter.isSpriteDone()) return 0;

        // The angle is given in degrees.
        float angleRad = angleDegrees * 0.017453292f;

        if (emitter.delay > 0f && delayTimer > 0f) {
            delayTimer -= deltaTime;
            if (delayTimer >= 0f) return 0;
            deltaTime = -delayTimer;
        }

        if (emitter.duration > 0f) {
            if (durationTimer <= 0f) return 0;
            if (durationTimer < deltaTime) {
                deltaTime = durationTimer;
                durationTimer = 0f;
            } else {
                durationTimer -= deltaTime;
            }
        }

        spawnAccumulator += emitter.rate * deltaTime;
        int spawnCount = (int)spawnAccumulator;
        if (spawnCount > 0) {
            // emitAt expects radians; the conversion from degrees above is done once per update.
            emitter.emitAt(timeLeft, spawnCount, angleRad, scaleX, scaleY);
            spawnAccumulator -= spawnCount;
        }

        return 0;
    }

    public final boolean isSpriteReady() {
        return emitter.isSpriteDone();
    }
}
