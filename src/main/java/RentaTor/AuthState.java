package RentaTor;

/**
 * Represents connection authentication state.
 */
enum AuthState {
    
    Idle,
    
    SentScramble,
    
    AuthSwitch,
    
    Authenticated
}
