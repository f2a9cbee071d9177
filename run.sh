#!/bin/sh
# Starts the mod in the stand-in game (stubs/): ./run.sh server|client|gametest [world folder]
# Builds first (no tests), then runs the launcher with the agent that applies the mod's mixins.
set -e
cd "$(dirname "$0")"
log=$(mvn -B -q -DskipTests process-classes 2>&1) || { printf '%s\n' "$log"; exit 1; }
exec java -javaagent:target/solrevan-1.0.0-stand-in-agent.jar -cp "target/classes:target/lib/*" \
    net.minecraftforge.standin.Launcher "$@"
