/* Stand-in for libOpenAL, the engine's audio library: nothing in Java calls it, so it is empty. */
void openal_stand_in(void) {}
